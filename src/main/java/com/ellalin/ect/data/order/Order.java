/*
 * Models one work order from the server, with Gson names mapped by SerializedName, plus fields the
 * client derives. initStatus must run before isHot, timeout or remainTime are read, since it
 * clears them and refills them from the status and apply date against the current clock. getStatus
 * folds the cancelled flag and a missing status into one effective value, which areContentsTheSame
 * compares so list diffing treats a cancellation as a content change. getVehicleInfo picks one of
 * the two vehicle records by order type.
 */
package com.ellalin.ect.data.order;

import android.text.TextUtils;

import com.garrolia.adapterx.IDiff;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.User;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Order implements Serializable, IDiff<Order> {
    /**
     * Both windows are two hours: hotTime is how near the apply date must be for a pending order
     * to be hot, ownTime is the time allowed after it for a processing order.
     */
    private static final long hotTime = TimeUnit.HOURS.toMillis(2);
    private static final long ownTime = TimeUnit.HOURS.toMillis(2);
    /**
     * Lateness beyond 24 hours gets a fixed label instead of a clock value, so formatTime is never
     * asked for a duration that would wrap past 23:59.
     */
    private static final long MAX_TIME_OUT = TimeUnit.HOURS.toMillis(24);
    /**
     * Formats durations, not clock times: with the zone fixed to UTC a millisecond count prints as
     * hours and minutes, so 5,400,000 ms prints "01:30". Shared by every instance.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public int id;
    @SerializedName("orderno")
    public String order_no;
    @SerializedName("ordertype")
    public OrderType order_type;
    @SerializedName("ordertypename")
    public String order_type_name;
    private OrderStatus status;
    @SerializedName("statusname")
    public String status_name;

    @SerializedName("corpname")
    public String corp_name;
    public int corpid;

    @SerializedName("packageid")
    public int package_id;
    @SerializedName("taskid")
    public int task_id;
    public int impgroupid;
    @SerializedName("impby")
    public int impUserId;
    @SerializedName("impaddress")
    public String imp_address;
    public String contactmobile;
    @SerializedName("impaddresslng")
    public double lng;
    @SerializedName("impaddresslat")
    public double lat;

    @SerializedName("impbyname")
    public String imp_by_name;
    @SerializedName("impbyphone")
    public String imp_by_phone;
    @SerializedName("impapplydate")
    public Date imp_apply_date;

    @SerializedName("assignby")
    public int assign_by;
    @SerializedName("assignbyname")
    public String assign_by_name;
    @SerializedName("assignbyphone")
    public String assign_by_phone;

    public String contactname;
    @SerializedName("hastheftinsurance")
    public boolean isInsurance;
    @SerializedName("assigndate")
    public Date assign_date;

    @SerializedName("vehiclestatus")
    public boolean vehicle_status_arrived;//派单车辆状态  0-未入库  1-已入库
    public CmsPackageInfoBean cmsPackageInfo;
    @SerializedName("returnremark")
    public String return_remark;

    public String declaretype;//维修类型（declare type的简写）

    @SerializedName("declareremark")
    public String declare_remark;
    public String declaredate;
    public String declareby;

    @SerializedName("declarereason")
    public String remove_reason;
    private String declarereasonname;


    @SerializedName("iscancelled")
    public boolean isCancelled;
    /**
     * timeout, isHot and remainTime are outputs of initStatus and are reset on each call.
     */
    public String timeout;
    public boolean isHot;
    public String remainTime;
    private RepairVehicleinfo rpvehicleinfo;
    private NewVehicleinfo vehicleinfo;

    public String rpFaultremark;

    public String impaddresscode;
    public String flownodename;

    /**
     * Replaces a null status with UNKNOWN in the field itself, then lets a set cancelled flag
     * override the stored status without changing it.
     */
    public OrderStatus getStatus() {
        if (status == null) status = OrderStatus.UNKNOWN;
        if (isCancelled) return OrderStatus.CANCELLED;
        return status;
    }

    /**
     * With no fault remark the reason name is returned alone, possibly null; otherwise the two are
     * joined with a full-width comma.
     */
    public String getReason() {
        if (TextUtils.isEmpty(rpFaultremark)) return declarereasonname;
        return declarereasonname + "，" + rpFaultremark;
    }

    /**
     * True when impUserId matches the id held by User.it.
     */
    public boolean isMine() {
        return impUserId == User.it.getUserId();
    }

    public static class CmsPackageInfoBean implements Serializable {

        public int id;
        public String packcode;
        public String packdesc;
        public String createby;
        public String createdate;
        @SerializedName("packcontent")
        public String pack_content;
        public String remark;

        public List<CmsProductBean> cmsProduct;
        public List<CmsPackprodBean> cmsPackprod;

        public static class CmsProductBean implements Serializable {

            public int id;
            public String prodcategory;//产品类别: P_WIRE-有线设备;P_WIRELESS-无线设备;P_OTH-其他0元线;
            public String prodcode;
            public String proddesc;//产品描述
            public String createby;
            public String createdate;
            public int yearsofservice;
            public String produnit;
            public String prodmodelscope;//设备型号
            public String isdelete;
        }

        public static class CmsPackprodBean implements Serializable {

            public int id;
            public int packageid;
            public int prodqty;
            public int productid;
            public String createby;
            public String createdate;
            public String isdelete;
        }
    }

    /**
     * Vehicle record used by install orders; each accessor returns its field directly.
     */
    public static class NewVehicleinfo implements IVehicleinfo, Serializable {

        int id;

        String vin;
        String model;
        String ownername;
        String mobile;
        String licenseplatenum;

        @Override
        public int getVehicleId() {
            return id;
        }

        @Override
        public String getVin() {
            return vin;
        }

        @Override
        public String getModel() {
            return model;
        }

        @Override
        public String getOwnerName() {
            return ownername;
        }

        @Override
        public String getOwnerMobile() {
            return mobile;
        }

        @Override
        public String getLicensePlateNum() {
            return licenseplatenum;
        }
    }

    /**
     * Vehicle record used by the other order types; owner name and mobile come from the nested
     * OwnerInfo, which must be present when they are read.
     */
    public static class RepairVehicleinfo implements IVehicleinfo, Serializable {

        int id;
        String vin;
        String model;
        String licenseplatenum;
        OwnerInfo ownerInfo;

        @Override
        public int getVehicleId() {
            return id;
        }

        @Override
        public String getVin() {
            return vin;
        }

        @Override
        public String getModel() {
            return model;
        }

        @Override
        public String getOwnerName() {
            return ownerInfo.name;
        }

        @Override
        public String getOwnerMobile() {
            return ownerInfo.mobile;
        }

        @Override
        public String getLicensePlateNum() {
            return licenseplatenum;
        }

        public static class OwnerInfo implements Serializable {

            public String name;
            public String mobile;
        }
    }

    /**
     * Needs order_type to be set. Install orders read vehicleinfo, others read rpvehicleinfo; if
     * that one is absent, a blank NewVehicleinfo with empty owner name and mobile is returned, so
     * the result is never null, though its id is 0 and VIN, model and plate stay null.
     */
    public IVehicleinfo getVehicleInfo(){
        IVehicleinfo vehicleinfo;
        if(order_type.isInstall())vehicleinfo = this.vehicleinfo;
        else vehicleinfo = rpvehicleinfo;
        if(vehicleinfo == null) {
            vehicleinfo = new NewVehicleinfo();
            ((NewVehicleinfo)vehicleinfo).ownername = "";
            ((NewVehicleinfo)vehicleinfo).mobile = "";
        }

        return vehicleinfo;
    }

    @Override
    public boolean areItemsTheSame(Order newer) {
        return newer.id == id;
    }

    /**
     * Compares the effective status, so an order whose cancelled flag flips counts as changed even
     * with the same stored code.
     */
    @Override
    public boolean areContentsTheSame(Order newer) {
        return newer.id == id && newer.getStatus().equals(getStatus());
    }

    /**
     * Reads the raw field, so the cancelled flag is ignored here and a null status leaves all
     * three outputs cleared; imp_apply_date must be set for both branches.
     */
    public void initStatus() {
        isHot = false;
        timeout = null;
        remainTime = null;
        // Ordinals below PROCESSING are WAIT_DISPATCH, WAIT_ACCEPT and WAIT_PROCESS. Hot means the
        // apply date falls within the next two hours; once it has passed the overdue time is
        // shown; at exactly zero, or two hours or more ahead, nothing is set.
        if (status != null && status.ordinal() < OrderStatus.PROCESSING.ordinal()) {// 热单处理
            long timeDiffer = imp_apply_date.getTime() - System.currentTimeMillis();
            if (timeDiffer > 0 && timeDiffer < hotTime) isHot = true;
            else if (timeDiffer < 0) timeout = formatTimeout(Math.abs(timeDiffer));
        } else if (status == OrderStatus.PROCESSING) {
            // Due time is the apply date plus two hours. Applied 10:00 and now 11:15 leaves 45
            // minutes, giving "剩余00:45"; now 13:30 is 1.5 hours over, giving "超时01:30". An apply
            // date still ahead leaves two hours or more, so remainTime stays null.
            long future = imp_apply_date.getTime() + ownTime; // 预计完成时间
            long timeDiffer = future - System.currentTimeMillis(); // 预计完成时间减当前时间
            if (timeDiffer > 0) {
                if (timeDiffer < ownTime) {
                    remainTime = "剩余" + formatTime(timeDiffer);
                } else {
                    remainTime = null;
                }
            } else if (timeDiffer < 0) {
                timeout = formatTimeout(Math.abs(timeDiffer));
            }
        }
    }

    /**
     * Over 24 hours returns the fixed severe label; otherwise the overdue prefix followed by
     * HH:mm.
     */
    private String formatTimeout(long time) {
        if (time > MAX_TIME_OUT) return "严重超时";
        return "超时" + formatTime(time);
    }

    private String formatTime(long time) {
        return timeFormat.format(time);
    }

    /**
     * Unlike formatTime this prints a clock time in the device's default zone, the apply date plus
     * two hours, so 10:00 gives "12:00". Requires imp_apply_date.
     */
    public String getDeadline() {
        return new SimpleDateFormat("HH:mm").format(imp_apply_date.getTime() + TimeUnit.HOURS.toMillis(2));
    }
}
