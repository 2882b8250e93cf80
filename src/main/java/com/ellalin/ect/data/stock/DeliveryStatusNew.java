/*
 * Maps a delivery status display label to its plain and coloured icons and a colour resource, with
 * error as the fallback for any label that matches none.
 */
package com.ellalin.ect.data.stock;

import com.ellalin.ect.R;

public enum DeliveryStatusNew {
	/**
	 * error reuses the icons and colour of back, so only its label tells them apart.
	 */
	sent( "已发货", R.drawable.icon_package_sent, R.drawable.icon_package_sent2, R.color.delivery_status_sent ), received( "已收货", R.drawable.icon_package_recevied, R.drawable.icon_package_recevied2, R.color.delivery_status_received ), back( "已退回", R.drawable.icon_package_back, R.drawable.icon_package_back2, R.color.delivery_status_back ), error( "状态未知", R.drawable.icon_package_back, R.drawable.icon_package_back2, R.color.delivery_status_back );
	public final String label;
	public final int icon, iconColored, colorRes;
	
	DeliveryStatusNew(String label, int icon, int iconColored, int colorRes){
		this.label = label;
		this.icon = icon;
		this.iconColored = iconColored;
		this.colorRes = colorRes;
	}
	
	public static DeliveryStatusNew parse(String deliveryStatus) {
		for( DeliveryStatusNew statusNew : values() ) {
			// Exact, case-sensitive match on label; null never matches, so null input falls
			// through to error.
			if (statusNew.label.equals( deliveryStatus )) return statusNew;
		}
		return DeliveryStatusNew.error;
	}
}
