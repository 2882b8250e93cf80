/*
 * Enumerates delivery methods offered as checkable options, each with a display label and a
 * numeric code equal to its serialized name. Static helpers classify free-form type names by the
 * text they contain.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IOption;

public enum DeliveryType implements IOption{
	@SerializedName("1")
	EXPRESS( "物流快递", 1 ),
	@SerializedName("2")
	DIRECT( "直接交接", 2 ),
	@SerializedName("3")
	SPECIAL( "专车配送", 3 ),
	@SerializedName("4")
	ENTRUST( "委托送货", 4 ),
	@SerializedName("5")
	BACK( "原路退回", 5 );
	public final String label ;
	public final int code ;
	/**
	 * Enum constants are singletons, so this checked flag is shared by every user of the constant
	 * and persists until it is set again.
	 */
	private boolean checked ;
	
	DeliveryType(String label, int code){
		this.label = label;
		this.code = code;
	}
	
	public static boolean isExpress(String typeName){
		return typeName != null && ( typeName.contains( "快递" ) || typeName.contains( "物流" ) );
	}
	
	public static boolean isSpecial(String typeName){
		return typeName != null && typeName.contains( "专车" );
	}
	
	public static boolean isOther(String typeName){
		// Also true for null, since both tests return false for null.
		return !isExpress( typeName ) && !isSpecial( typeName );
	}
	
	@Override
	public String getOptionText() {
		return label;
	}
	
	@Override
	public Boolean isChecked() {
		return checked;
	}
	
	@Override
	public void setChecked(Boolean isChecked) {
		checked = isChecked ;
	}
}
