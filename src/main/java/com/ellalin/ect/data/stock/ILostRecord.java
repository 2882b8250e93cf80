/*
 * Common fields of a loss record, generic in the type of its detail lines. The boxed ids stay null
 * when absent from the JSON, while count defaults to zero when qty is missing. lostDetails has no
 * SerializedName, so it is read under its own field name.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ILostRecord<T extends Serializable> implements Serializable {
	public Integer id ;
	@SerializedName("lostusername")
	public String user ;
	@SerializedName("lostuserid")
	public Integer userId ;
	@SerializedName("storageid")
	public Integer storageId ;
	@SerializedName("actiondate")
	public Date date ;
	@SerializedName("batchno")
	public String batchNo ;
	@SerializedName("qty")
	public int count ;
	@SerializedName("remarks")
	public String remark ;
	public List<T> lostDetails ;
}
