/*
 * Builds one after-sale entry for Gson serialization through three factories: an uploaded image, a
 * device, or a SIM card replacement. Image and device entries carry a BindingImage under
 * "newinstalldetail". SIM entries carry only the SIM id under "installDetail". Device and SIM
 * entries are marked with action type REPLACE, while image entries leave the action type unset.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.device.IDevice;

import java.io.Serializable;

public class AftersaleItem {
    @Nullable
    @SerializedName("actiontype")
    private String actionType;
    @Nullable
    @SerializedName("newinstalldetail")
    private BindingImage device;
    @SerializedName("ID")
    String id;
    @SerializedName("installDetail")
    private Installdetail sim;

    /**
     * Private, so entries come only from the factories, and each factory fills the id and exactly
     * one of device or sim.
     */
    private AftersaleItem(){}

    public static AftersaleItem newImage(@NonNull ImagesItem image){
        AftersaleItem item=new AftersaleItem();
        item.id=image.getId();
        item.device=new BindingImage(image);
        return item;
    }

    public static AftersaleItem newDevice(@NonNull IDevice device){
        AftersaleItem item=new AftersaleItem();
        // The id is the device binding's after-sale detail id turned into text, not an id of the
        // device itself.
        item.id =String.valueOf(device.getBanding().afterSaleDetailId);
        item.device =new BindingImage(device);
        item.setAsRepairAction(false);
        return item;
    }

    public static AftersaleItem newSimCard(@NonNull SimCardReplacement replacement){
        AftersaleItem item=new AftersaleItem();
        // The entry id comes from the replacement's device binding, while the SIM id comes from
        // the replacement's sim.
        item.id =String.valueOf(replacement.device.getBanding().afterSaleDetailId);
        item.sim=new Installdetail(replacement.sim);
        item.setAsRepairAction(false);
        return item;
    }

    private void setAsRepairAction(boolean repair){
        // false gives REPLACE, and every caller in this class passes false, so REPAIR is not
        // produced here.
        actionType =repair?"REPAIR":"REPLACE";
    }

    /**
     * True for image and device entries and false for SIM entries, because only the first two
     * factories set device.
     */
    boolean isDevice(){
        return device !=null;
    }

    private static class Installdetail implements Serializable{
        String simId;

        Installdetail(IDevice device){
            simId=String.valueOf(device.getSimId());
        }
    }
}
