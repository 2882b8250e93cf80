/*
 * Request body for submitting a new installation order. The constructor copies the order's id,
 * task id and package id. Callers then append installed items to the list serialized as
 * busiImpdetails: parts through addPart, or Prod entries built from stock products. A Prod also
 * takes an online status and a first online position through IOnlineStatus before it is sent.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.stock.StockProd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitNewInstallOrderRequest extends OrderRemark implements Serializable {
    private int id;
    @SerializedName("taskid")
    private int task_id;
    @SerializedName("packageid")
    private int package_id;
    @SerializedName("impremark")
    public String remark;
    @SerializedName("busiImpdetails")
    public final List<IInstalled> installed = new ArrayList<>();

    public CommitNewInstallOrderRequest(Order order) {
        this.id = order.id;
        this.task_id = order.task_id;
        this.package_id = order.package_id;
    }

    public void addPart(int id, int partCount) {
        installed.add(new PartCommiting(id, partCount));
    }

    public static class Prod implements IInstalled, IOnlineStatus {
        @SerializedName("packid")
        Integer pack_id;
        @SerializedName("prodmodelid")
        int prod_model_id;
        @SerializedName("installpositioncode")
        public int install_position_code;
        /**
         * Defaults to online ("O") until setOnlineStatus is called; passing false stores "F".
         */
        String onlinestatus = "O";
        @SerializedName("firstonlineposition")
        String first_online_position;
        @SerializedName("busiPictures")
        public final List<PicHolder> pictures = new ArrayList<>();

        public Prod(@NonNull StockProd prod) {
            prod_model_id = prod.modelId;
            // The boxed pack id is copied as is, so a null pack id on the stock product stays null
            // here.
            pack_id = prod.pack_id;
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
