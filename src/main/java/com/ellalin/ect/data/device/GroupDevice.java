/*
 * Groups devices of one model and type under a count, with the individual devices as expandable
 * children. The nested Response and Data types carry the paged server reply for one inbound
 * package number. IncomePackageDetail holds that package's sender and shipping details together
 * with its device groups. getGroupDevices pulls the groups out only when the reply holds exactly
 * one package, and the shipping getters turn the delivery type into title and value pairs for
 * display.
 */
package com.ellalin.ect.data.device;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.ExpandableName;
import com.ellalin.ect.data.PagedData;
import com.ellalin.ect.data.ResponsePacket;
import com.ellalin.ect.data.stock.ProductTypeD;

import java.io.Serializable;
import java.util.List;

/**
 * 分组设备
 */
public class GroupDevice implements Serializable, ExpandableName<SimpleDevice> {
    private String prodmodel; //设备型号名称
    private int counts; //物料数
    int ispack; //是否套装:0-非套装；1-套装
    private String prodspec;  //设备类型名称
    private boolean insuranceflag; //是否保险设备
    private List<SimpleDevice> product;

    @Override
    public void setChildren(List<SimpleDevice> list) {
        this.product = list;
    }

    @Override
    public SimpleDevice getChild(int position) {
        return product.get(position);
    }

    /**
     * Returns 0 while product is still null.
     */
    @Override
    public int getChildCount() {
        return product != null ? product.size() : 0;
    }

    @Override
    public List<SimpleDevice> getChildren() {
        return product;
    }

    public String getType() {
        return prodspec;
    }

    public String getModel() {
        return prodmodel;
    }

    @SerializedName("prodmodelid")
    int prodModelId;

    public int getProdModelId() {
        return prodModelId;
    }

    /**
     * Has no name of its own and returns null, as getStockType does.
     */
    @Override
    public String getName() {
        return null;
    }

    public ProductTypeD getStockType() {
        return null;
    }

    public static class Response extends ResponsePacket<Data> {
    }

    //提交一个入库单号,服务器返回的详情信息
    public static class Data extends PagedData<IncomePackageDetail> {
        /**
         * 若返回数据条数为1,返回对应的数据,否则返回null
         */
        public List<GroupDevice> getGroupDevices() {
            List<IncomePackageDetail> datas = getDatas();
            // Zero packages, or more than one, give null, so callers must check for it.
            return datas.size() == 1 ? datas.get(0).product : null;
        }
    }

    //一个入库单号的详情
    public static class IncomePackageDetail implements Serializable {
        /**
         * 入库单号
         */
        @SerializedName("deliveryno")
        public String packageNum;
        private String corpname;//发货公司
        @SerializedName("deliverytype")
        public String deliveryType;
        @SerializedName("deliveryby")
        String deliveryBy;//物流单号、专车车牌号
        public String contactno;//专车电话
        private String fperson;//发货人
        private String mobile;//发货联系电话
        private String address;//发货地址
        List<GroupDevice> product;

        public String getSenderName() {
            return fperson;
        }

        public String getSenderMobile() {
            return mobile;
        }

        public String getSenderAddress() {
            return address;
        }

        public String getSenderCompany() {
            return corpname;
        }

        /**
         * @return 物流标题信息：String[title, content]
         */
        public String[] getShippingTitle() {
            // deliveryType must be non-null, since a switch on a null string throws. 专车 (dedicated
            // vehicle) gives the plate-number title with deliveryBy, 快递 (courier) gives the
            // tracking-number title with packageNum, and any other type gives null.
            switch (deliveryType) {
                case "专车":
                    return new String[]{"车牌号", deliveryBy};
                case "快递":
                    return new String[]{"快递单号", packageNum};
            }
            return null;
        }

        /**
         * @return 物流内容信息：String[title, content]
         */
        public String[] getShippingContent() {
            // Same cases: a vehicle pairs the phone label with contactno, and a courier pairs the
            // carrier label with deliveryBy.
            switch (deliveryType) {
                case "专车":
                    return new String[]{"电话", contactno};
                case "快递":
                    return new String[]{"货运单位", deliveryBy};
            }
            return null;
        }
    }
}
