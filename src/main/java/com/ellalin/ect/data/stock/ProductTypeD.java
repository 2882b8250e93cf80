/*
 * Product kinds decoded from "EC", "E" and "C", each carrying an icon and a label and driving the
 * stock detail list rows. getStockContentView supplies a row view with the layout for the kind.
 * updateContentView then fills that view's ll_container rows by position, so the view passed in
 * must come from the same kind's layout.
 */
package com.ellalin.ect.data.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;
import com.ellalin.ect.R;
import com.ellalin.ect.data.device.ISimpleDevice;

@Deprecated
public enum ProductTypeD {

    @SerializedName("EC") unit(R.drawable.icon_device_with_card, "组装"),
    @SerializedName("E") device(R.drawable.icon_device, "设备"),
    @SerializedName("C") card(R.drawable.icon_card, "卡");

    public final int icon;
    public final String typeName;

    ProductTypeD(int icon, String name) {
        this.icon = icon;
        typeName = name;
    }

    public boolean isNotCard() {
        return this != card;
    }

    public View getStockContentView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        int r = 0;

        // A recycled view is reused only when it was tagged with this same constant. A null view,
        // or one built for another kind, gets this kind's layout inflated and tagged.
        if(convertView == null || !this.equals(convertView.getTag(STOCK_ITEM_TYPE_TAG))) {
            switch (this) {
                case unit:
                    r = R.layout.stock_device_with_card_detail_item_content;
                    break;
                case device:
                    r = R.layout.stock_device_detail_item_content;
                    break;
                case card:
                    r = R.layout.stock_card_detail_item_content;
                    break;
            }

            convertView = inflater.inflate(r, parent, false);
            convertView.setTag(STOCK_ITEM_TYPE_TAG, this);
        }

        return convertView;
    }

    public void updateContentView(View v, ISimpleDevice product) {
        // Rows are filled by position: unit writes six rows (indexes 0 to 5), device three and
        // card three. Only unit toggles the insurance icon.
        int index = 0;
        ViewGroup group =  v.findViewById(R.id.ll_container);
        switch (this) {
            case unit:
                App.helper.show(v, R.id.imageViewSafeDevice, product.isInsurance());
                App.helper.setItemInfo(group, index++, "设备型号", product.getModel());
                App.helper.setItemInfo(group, index++, "自编号", product.getSelfNumber());
                App.helper.setItemInfo(group, index++, "卡类型", product.getSimModel());
                App.helper.setItemInfo(group, index++, "SIM卡号", product.getSimNumber());
                App.helper.setItemInfo(group, index++, "ICCID", product.getIccid());
                App.helper.setItemInfo(group, index, "设备编号", product.getDeviceID());
                break;

            case device:
                App.helper.setItemInfo(group, index++, "设备型号", product.getModel());
                App.helper.setItemInfo(group, index++, "自编号", product.getSelfNumber());
                App.helper.setItemInfo(group, index, "设备编号", product.getDeviceID());
                break;

            case card:
                App.helper.setItemInfo(group, index++, "卡类型", product.getSimModel());
                App.helper.setItemInfo(group, index++, "SIM卡号", product.getSimNumber());
                App.helper.setItemInfo(group, index, "ICCID", product.getIccid());
                break;
        }
    }

	/**
	 * A resource id serves as the tag key because View.setTag(int, Object) requires keys that are
	 * application resource ids.
	 */
	static final int STOCK_ITEM_TYPE_TAG = R.layout.stock_device_with_card_detail_item;

}
