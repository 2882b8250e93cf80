/*
 * DeviceModel is one product model, made of an id, a display name and a spec type. Data wraps the
 * server's records and derives views from them. getTypes collects the distinct types in first-seen
 * order and records the card model's id along the way, getModelsByType filters by type, and
 * getDeviceModelById searches by id.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceModel implements Serializable, ItemText {
    public int id;
    @SerializedName("prodmodel")
    public String name;
    @SerializedName("prodspec")
    public String type;

    @Override
    public String getItemText() {
        return name;
    }

    public static class Data implements Serializable {
        private List<String> types;
        List<DeviceModel> records;
        /**
         * -1 means no card model has been seen; getSimCardModelId runs getTypes while the value is
         * still -1.
         */
        private int simCardModelId = -1;

        public List<String> getTypes() {
            // The list is built once and cached, so later changes to records are not reflected in
            // it.
            if (types != null) return types;
            types = new ArrayList<>();
            for (DeviceModel dm : records) {
                // The card type is left out of the returned types. If several card models exist,
                // the last one's id is kept.
                if (dm.type.equals("\u5361")) {
                    simCardModelId = dm.id;
                    continue;
                }
                if (!types.contains(dm.type)) {
                    types.add(dm.type);
                }
            }
            return types;
        }

        public List<DeviceModel> getModelsByType(String type) {
            List<DeviceModel> models = new ArrayList<>();
            for (DeviceModel item : records) {
                if (item.type.equals(type)) {
                    models.add(item);
                }
            }
            return models;
        }

        public int getSimCardModelId() {
            // With no card model in records, the result stays -1.
            if (simCardModelId == -1) getTypes();
            return simCardModelId;
        }

        public DeviceModel getDeviceModelById(int id) {
            for (DeviceModel item : records) {
                if (item.id == id) {
                    return item;
                }
            }
            // Returns null when no record has the id; the search is linear.
            return null;
        }
    }
}
