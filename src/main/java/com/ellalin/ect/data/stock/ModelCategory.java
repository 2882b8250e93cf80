/*
 * Product categories read from the codes A, P, C and PC, each with a type name used when building
 * labels.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

public enum ModelCategory {
	@SerializedName("A")
	parts( "配件", "A" ),
	@SerializedName("P")
	deviceWithoutCard( "设备", "P" ),
	@SerializedName("C")
	card( "卡", "C" ),
	@SerializedName("PC")
	unit( "设备", "PC" );
	
	public final String typeName ;
	public final String code ;
	
	ModelCategory(final String typeName, final String code){
		this.typeName = typeName;
		this.code = code;
	}

	public boolean isParts(){
		return this == parts ;
	}

	public boolean isCard(){
		return this == card ;
	}

	public boolean isUnit(){
		return this == unit ;
	}

}
