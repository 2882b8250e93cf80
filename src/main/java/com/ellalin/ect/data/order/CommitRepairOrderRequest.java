/*
 * Request body for a repair order. The constructor takes the order's id, task id and vehicle id.
 * Callers then add stock parts and DetailDevice entries to the installed list serialized as
 * busiImpdetails, and set the repair reason fields and the parts-in-stock flag. A DetailDevice
 * starts from an existing installed detail and overlays the chosen repair type, an optional new
 * install position, an optional replacement product and pictures.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.stock.StockProd;
import com.ellalin.ect.data.watch.DictItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitRepairOrderRequest extends OrderRemark implements Serializable {
    private int id;
    private int taskid;
    @SerializedName("vehicleid")
    private int vehicle_id;
    @SerializedName("partsinstoflag")
    public boolean partsInStoFlag;
    @SerializedName("impremark")
    public String remark;
    @SerializedName("busiImpdetails")
    public List<IInstalled> installed = new ArrayList<>();
    public String repairReason;
    public String repairReasonRemark;

    public CommitRepairOrderRequest(@NonNull Order order) {
        id = order.id;
        taskid = order.task_id;
        // The order must carry vehicle info, because its vehicle id is read here.
        vehicle_id=order.getVehicleInfo().getVehicleId();
    }

    public void addPart(List<StockProd> prods) {
        // Adds one PartCommiting per stock product from its model id and count; an empty list adds
        // nothing.
        for (StockProd prod : prods)
            this.installed.add(new PartCommiting(prod.modelId, prod.count));
    }


    public static class DetailDevice implements IInstalled, IOnlineStatus {
        int id;
        int declarationid;
        @Nullable
        @SerializedName("installpositioncode")
        Integer installpositioncode;
        int oriimpid;
        int prodmodelid;
        Integer packid;
        Integer oripackid;
        String actiontype;
        /**
         * Defaults to online "O"; setOnlineStatus(false) switches it to "F".
         */
        private String onlinestatus = "O";
        @SerializedName("firstonlineposition")
        String first_online_position;

        List<PicHolder> busiPictures;

        public DetailDevice(@NonNull OrderDetail.BusiImpDetail detail, @NonNull RepairType type, @Nullable DictItem installPosition, @Nullable StockProd prod, List<PicHolder> pics) {
            id = detail.id;
            declarationid = detail.declarationid;
            // A chosen install position overrides the detail's own position. Its value text must
            // parse as an integer, or parseInt throws NumberFormatException; for example, a value
            // of "3" gives code 3.
            if (installPosition != null)
                installpositioncode = Integer.parseInt(installPosition.value);
            else
                installpositioncode = detail.installpositioncode;
            oriimpid = detail.oriimpid;
            prodmodelid = detail.prodmodelid;
            actiontype = type.getCode();
            this.busiPictures = pics;
            // With a replacement product, the old pack id is kept as oripackid. The new pack id is
            // the product's pack id, or its SIM id when the pack id is null. Without a product,
            // oripackid stays null and the detail's pack id is reused.
            if (prod != null) {
                oripackid = detail.packid;
                packid = prod.pack_id == null ? prod.simId :prod.pack_id ;
            } else
                packid = detail.packid;
        }

        @Override
        public void setOnlineStatus(boolean online) {
            onlinestatus = online ? "O" : "F";
        }

        @Override
        public void setFirstOnlinePosition(String position) {
            first_online_position = position;
        }
    }
}
