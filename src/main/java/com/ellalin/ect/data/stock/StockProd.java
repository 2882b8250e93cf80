/*
 * A stock item that may be a device, a SIM card, a pack or a parts model, read from JSON and shown
 * in selectable, grouped lists. Category, identity and power type are derived lazily from
 * whichever fields are set and then cached in fields, so later field changes do not alter them.
 * Identity drives equals, hashCode and isDiff.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.device.ProdGisInfo;
import com.ellalin.ect.data.order.IFromDevice;
import com.ellalin.ect.data.order.ProdPowerType;

import java.io.Serializable;

public class StockProd implements Serializable, Selectable, IProdInfo, IGroupKidParts {
    @SerializedName("prodid") public Integer id;
    @SerializedName("packid") public Integer pack_id;
    @SerializedName("prodnum") public String prodNum;
    @SerializedName("modelid") public int modelId;
    @SerializedName("modelspec") public String modelSpec;
    @SerializedName("modelspecname") public String modelSpecName;
    @SerializedName("simid") public Integer simId;
    @SerializedName("simnum") public String simNum;
    @SerializedName("simmodelname") public String sim_model_name;
    @SerializedName("modelname") public String modelName;
    @SerializedName("modelcategory") private ModelCategory modelCategory;

    @SerializedName("qty") public int count;
    @SerializedName("count") public int partsCount;
    @SerializedName("insuranceflag") private String insuranceflag;
    @SerializedName("prodstatus") public String prod_status;
    @SerializedName("simstatus") public String sim_status;
    @SerializedName("isoverout") private DeviceOverout overout;
    public ProdGisInfo _gisInfo;
    public boolean isconsume;

    public boolean isInStorage() {
        return "在库".equals(prod_status);
    }

    public boolean canMarkAsRepairing() {
        // A null repair status counts as not repairing, so an in-storage item with no status can
        // be marked.
        return isInStorage() && isrepairing != RepairStatus.REPAIRING;
    }

    public boolean canMarkAsUnrepairing() {
        return isInStorage() && isrepairing == RepairStatus.REPAIRING;
    }

    public void asParts() {
        modelCategory = ModelCategory.parts;
    }

    public ModelCategory getModelCategory() {
        // Derives a missing category from which numbers are present: both give unit, only prodNum
        // gives deviceWithoutCard, and only simNum or neither gives card. The result is stored, so
        // isParts, which reads the field directly, sees it afterwards.
        if(modelCategory == null) {
            if (this.prodNum != null && this.simNum != null) {
                modelCategory = ModelCategory.unit;
            } else if(this.prodNum != null) {
                modelCategory = ModelCategory.deviceWithoutCard;
            } else if(this.simNum != null) {
                modelCategory = ModelCategory.card;
            } else modelCategory = ModelCategory.card;
        }

        return modelCategory;
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    private boolean checked;

    public String storageage;

    public String installage;

    public int isold;

    public RepairStatus isrepairing;

    @Override
    public String imei() {
        return prodNum;
    }

    @Override
    public String status() {
        return prod_status;
    }

    @Override
    public String type() {
        return sim_model_name;
    }

    @Override
    public String number() {
        return simNum;
    }

    @Override
    public String groupLabel() {
        // Joins the power type label and the model name with a hyphen, so items of the same power
        // type and model share one group label.
        return (getPowerType().getLabel() + "-" + modelName);
    }

    @Override
    public boolean isParts() {
        return this.modelCategory!=null && modelCategory.isParts();
    }

    public boolean isInsurance() {
        return "Y".equals(insuranceflag);
    }

    public boolean isWired() {
        return getPowerType().isWired();
    }

    private ProdPowerType powerType;

    public ProdPowerType getPowerType() {
        // Cached after the first call. A DVR model name wins; otherwise the type is parsed from
        // modelSpec.
        if (powerType == null) {
            if (isDVR()) {
                powerType = ProdPowerType.DVR;
            } else {
                powerType = ProdPowerType.parse(modelSpec);
            }
        }
        return powerType;
    }

    public boolean isDVR() {
        return IFromDevice.Companion.isDvr(modelName);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean isDiff(IProdInfo info) {
        return this.getId() != info.getId();
    }

    @Override
    public int hashCode() {
        // Uses the resolved id, so equals treats any two StockProd objects with the same resolved
        // id as the same item, even when one id came from prodid and the other from simid.
        return this.getId();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StockProd && obj.hashCode() == hashCode();
    }

    private Integer _id;

    @Override
    public int getId() {
        // Picks the first non-null of prodid, packid and simid, falls back to modelid, and caches
        // the result. For example, an item with only simid 7 and modelid 3 gets id 7.
        if(_id == null) {
            if(this.id != null) _id = this.id;
            else if(this.pack_id != null) _id = this.pack_id;
            else if(this.simId != null) _id = this.simId;
            else _id = this.modelId;
        }

        return _id;
    }

    @Override
    public String storageAge() {
        return storageage;
    }

    @Override
    public String installAge() {
        return installage;
    }

    @Override
    public DeviceOverout getOverout() {
        return overout;
    }
}
