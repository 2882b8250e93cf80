/*
 * Models one vehicle's real-time location record: coordinates, heading, a numeric state code, and
 * alarm codes and readings kept as strings. Nested classes add detail: VehicleInfo holds
 * registration, owner, insurance and loan details, Prod holds product model, spec and number
 * strings, and Fortify holds a stored point and radius. Response takes the VehicleLocation array
 * carried by a ResponsePacket and hands it out as a list through IListData. Most members only
 * store values; getLatLng substitutes a fixed point when a coordinate is zero, getIstate turns the
 * state code into a display label, and setRegeocodeAddress refreshes the info window of a map
 * marker a caller has attached.
 */
package com.ellalin.ect.data.watch;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车辆实时定位数据
 */
public class VehicleLocation implements Serializable {

    /**
     * Capitalised like VehicleID while most fields are lower case; each setter parameter differs
     * from its field only by case, which is why those setters assign without this.
     */
    private int UserID;
    private String entitytype;
    /**
     * The field shares its name with the nested VehicleInfo class; in an expression such as the
     * return in getVehicleInfo the name resolves to the field, and in a type position to the
     * class.
     */
    private VehicleInfo VehicleInfo;
    private Prod prod;
    private Fortify fortify;

    private int VehicleID;
    /**
     * Both coordinates default to 0, which getLatLng treats as having no position.
     */
    private double lng;
    private double lat;
    /**
     * alt and veo are kept as strings exactly as set and are never parsed here, while direct is a
     * float.
     */
    private String alt;
    private String veo;
    private float direct;
    /**
     * Raw state code; it is read back only as a label through getIstate, so no accessor returns
     * the number.
     */
    private int istate;
    private String pid;
    private String power;
    /**
     * Alarm code and the two alarm ids are opaque strings with no checks here.
     */
    private String alarmcode;
    private String alarmtypeid;
    private String alarmparamid;
    /**
     * Distance, oil and temperature readings are strings, so any arithmetic needs parsing by the
     * caller.
     */
    private String totaldistance;
    private String oil;
    private String temperature;
    private String distance;
    /**
     * Filled only through setRegeocodeAddress, which also refreshes an open info window.
     */
    private String regeocodeAddress;

    /**
     * Times are stored as strings with no parsing or time zone handling here.
     */
    private String gpstime;
    private String recvtime;
    private String prodnum;
    private String cstate;
    private String isreissue;
    private String locationmode;
    private String servertime;//服务器时间


    public String getRegeocodeAddress() {
        return regeocodeAddress;
    }

    /**
     * Stores the address before calling updateView, so a refreshed info window already sees the
     * new value; without an attached marker the call only stores it.
     */
    public void setRegeocodeAddress(String regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
        updateView();
    }

    /**
     * Either coordinate being exactly 0 triggers the fallback, so lat 0 with lng 104.1 still
     * yields LatLng(30.5728, 104.0668). LatLng takes latitude first, and a new object is built on
     * every call.
     */
    public LatLng getLatLng() {
        // 无坐标时返回默认位置
        if (lat == 0 || lng == 0) {
            return new LatLng(30.5728, 104.0668);
        }
        return new LatLng(lat, lng);
    }

    /**
     * Acts only when a marker is attached and its info window is open; re-showing the window lets
     * it pick up the new address, while a closed window stays closed.
     */
    private void updateView() {
        if (null != marker && marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
    }

    /**
     * transient, so serialization skips it and a deserialized copy has a null marker until a
     * caller assigns one again; updateView guards against that null.
     */
    public transient Marker marker;

    public double getLng() {
        return lng;
    }


    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getVeo() {
        return veo;
    }

    public void setVeo(String veo) {
        this.veo = veo;
    }

    public float getDirect() {
        return direct;
    }

    public void setDirect(float direct) {
        this.direct = direct;
    }

    /**
     * Uses only the stored int. The unset default 0 and any code outside 1 to 6 give 在线, and 1 and
     * 6 share one label, so 6 returns 离线.
     */
    public String getIstate() {
        //  1、6(离线),2(停车),3(报警),4(无效定位),5(未定位),其它值代表在线状态
        switch (istate) {
            case 6:
            case 1:
                return "离线";
            case 2:
                return "停车";
            case 3:
                return "报警";
            case 4:
                return "无效定位";
            case 5:
                return "未定位";
            default:
                return "在线";
        }
    }

    /**
     * Stores the raw code; only getIstate reads it, and it returns a label rather than the number.
     */
    public void setIstate(int istate) {
        this.istate = istate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPower() {//获取汽车电量
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getAlarmcode() {
        return alarmcode;
    }

    public void setAlarmcode(String alarmcode) {
        this.alarmcode = alarmcode;
    }

    public String getAlarmtypeid() {
        return alarmtypeid;
    }

    public void setAlarmtypeid(String alarmtypeid) {
        this.alarmtypeid = alarmtypeid;
    }

    public String getAlarmparamid() {
        return alarmparamid;
    }

    public void setAlarmparamid(String alarmparamid) {
        this.alarmparamid = alarmparamid;
    }

    public String getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getUserID() {
        return UserID;
    }

    /**
     * Parameter userID differs from field UserID only by case, so the bare assignment writes the
     * field.
     */
    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getEntitytype() {
        return entitytype;
    }

    public void setEntitytype(String entitytype) {
        this.entitytype = entitytype;
    }

    public VehicleInfo getVehicleInfo() {
        return VehicleInfo;
    }

    /**
     * The parameter has the same name as both the field and the class; this.VehicleInfo picks the
     * field and the bare name picks the parameter.
     */
    public void setVehicleInfo(VehicleInfo VehicleInfo) {
        this.VehicleInfo = VehicleInfo;
    }

    public Prod getProd() {
        return prod;
    }

    public void setProd(Prod prod) {
        this.prod = prod;
    }

    public Fortify getFortify() {
        return fortify;
    }

    public void setFortify(Fortify fortify) {
        this.fortify = fortify;
    }

    public int getVehicleID() {
        return VehicleID;
    }

    /**
     * Same case-only distinction as setUserID: vehicleID is the parameter and VehicleID is the
     * field.
     */
    public void setVehicleID(int vehicleID) {
        VehicleID = vehicleID;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(String recvtime) {
        this.recvtime = recvtime;
    }

    public String getProdnum() {
        return prodnum;
    }

    public void setProdnum(String prodnum) {
        this.prodnum = prodnum;
    }

    public String getCstate() {
        return cstate;
    }

    public void setCstate(String cstate) {
        this.cstate = cstate;
    }

    public String getIsreissue() {
        return isreissue;
    }

    public void setIsreissue(String isreissue) {
        this.isreissue = isreissue;
    }

    public String getLocationmode() {
        return locationmode;
    }

    public void setLocationmode(String locationmode) {
        this.locationmode = locationmode;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    /**
     * Vehicle registration, owner, insurance, loan and device details, nearly all as strings. It
     * carries its own int direct, lng and lat, separate from the outer class's float and double
     * fields of the same names.
     */
    public static class VehicleInfo implements Serializable {

        private String corpname;
        private String vehicleid;
        private String insuranceexpdate;
        private String reveivingbank;
        private String vehiclecategory;
        private String gender;
        private String insuranceprice;
        private String ownermobile;
        private String idcard;
        private String ownername;
        private String firstregisterdate;
        private String vin;
        private String model;
        private String name;
        private String enginenum;
        private String indemnitylimit;
        private String loanenddate;
        private String yearsofservice;
        private String receivingbankid;
        private String repaymentstatus;
        private String vehicletype;
        private String vehicletypedesc;
        private String insurancecorpname;
        private String generalproductcount;
        private String insurancebeneficiary;
        private String licenseplatenum;
        private String insuranceeffdate;
        private String insuranceno;
        private String owneraddress;
        /**
         * The one int among the descriptive fields; nothing in this class gives its codes a
         * meaning.
         */
        private int status;
        private String vehicleuse;
        private String ownertype;
        private String platflag;

        private String isdelete;
        private String appointdate;
        private String insuranceprod;
        private String hastheftinsurance;
        private String price;
        private String prodnum;
        private String color;
        private String[] devices; //设备号

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the int direct declared below, not the float direct of the enclosing
         * VehicleLocation.
         */
        public int getDirect() {
            return direct;
        }

        public void setDirect(int direct) {
            this.direct = direct;
        }

        private int direct;//方向

        /**
         * Int coordinate, so it can hold no fractional degrees; the outer getLatLng never reads
         * this pair, only the outer double fields.
         */
        public int getLng() {
            return lng;
        }

        public void setLng(int lng) {
            this.lng = lng;
        }

        public int getLat() {
            return lat;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        private int lng;
        private int lat;

        public String getAppointdate() {
            return appointdate;
        }

        public void setAppointdate(String appointdate) {
            this.appointdate = appointdate;
        }

        public String getInsuranceprod() {
            return insuranceprod;
        }

        public void setInsuranceprod(String insuranceprod) {
            this.insuranceprod = insuranceprod;
        }

        public String getHastheftinsurance() {
            return hastheftinsurance;
        }

        public void setHastheftinsurance(String hastheftinsurance) {
            this.hastheftinsurance = hastheftinsurance;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        private String corpid;

        public String getCorpname() {
            return corpname;
        }

        public void setCorpname(String corpname) {
            this.corpname = corpname;
        }

        public String getYearsofservice() {
            return yearsofservice;
        }

        public void setYearsofservice(String yearsofservice) {
            this.yearsofservice = yearsofservice;
        }

        public String getInsuranceissuedate() {
            return insuranceissuedate;
        }

        public void setInsuranceissuedate(String insuranceissuedate) {
            this.insuranceissuedate = insuranceissuedate;
        }

        private String insuranceissuedate;

        public String getLicenseplatenum() {
            return licenseplatenum;
        }

        public void setLicenseplatenum(String licenseplatenum) {
            this.licenseplatenum = licenseplatenum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getOwnertype() {
            return ownertype;
        }

        public void setOwnertype(String ownertype) {
            this.ownertype = ownertype;
        }

        public String getFirstregisterdate() {
            return firstregisterdate;
        }

        public void setFirstregisterdate(String firstregisterdate) {
            this.firstregisterdate = firstregisterdate;
        }

        public String getInsurancebeneficiary() {
            return insurancebeneficiary;
        }

        public void setInsurancebeneficiary(String insurancebeneficiary) {
            this.insurancebeneficiary = insurancebeneficiary;
        }

        public String getRepaymentstatus() {
            return repaymentstatus;
        }

        public void setRepaymentstatus(String repaymentstatus) {
            this.repaymentstatus = repaymentstatus;
        }

        public String getGeneralproductcount() {
            return generalproductcount;
        }

        public void setGeneralproductcount(String generalproductcount) {
            this.generalproductcount = generalproductcount;
        }

        public String getReceivingbankid() {
            return receivingbankid;
        }

        public void setReceivingbankid(String receivingbankid) {
            this.receivingbankid = receivingbankid;
        }

        public String getOwnerid() {
            return ownerid;
        }

        public void setOwnerid(String ownerid) {
            this.ownerid = ownerid;
        }

        private String ownerid;

        public String getVehicletypedesc() {
            return vehicletypedesc;
        }

        public void setVehicletypedesc(String vehicletypedesc) {
            this.vehicletypedesc = vehicletypedesc;
        }

        public String getPlatflag() {
            return platflag;
        }

        public void setPlatflag(String platflag) {
            this.platflag = platflag;
        }

        public String getInsurancecorpname() {
            return insurancecorpname;
        }

        public void setInsurancecorpname(String insurancecorpname) {
            this.insurancecorpname = insurancecorpname;
        }

        public String getOwnername() {
            return ownername;
        }

        public void setOwnername(String ownername) {
            this.ownername = ownername;
        }

        public String getLoanenddate() {
            return loanenddate;
        }

        public void setLoanenddate(String loanenddate) {
            this.loanenddate = loanenddate;
        }

        public String getOwneraddress() {
            return owneraddress;
        }

        public void setOwneraddress(String owneraddress) {
            this.owneraddress = owneraddress;
        }

        public String getVehicleid() {
            return vehicleid;
        }

        public void setVehicleid(String vehicleid) {
            this.vehicleid = vehicleid;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getInsuranceeffdate() {
            return insuranceeffdate;
        }

        public void setInsuranceeffdate(String insuranceeffdate) {
            this.insuranceeffdate = insuranceeffdate;
        }

        public String getInsuranceno() {
            return insuranceno;
        }

        public void setInsuranceno(String insuranceno) {
            this.insuranceno = insuranceno;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getInsuranceprice() {
            return insuranceprice;
        }

        public void setInsuranceprice(String insuranceprice) {
            this.insuranceprice = insuranceprice;
        }

        public String getOwnermobile() {
            return ownermobile;
        }

        public void setOwnermobile(String ownermobile) {
            this.ownermobile = ownermobile;
        }

        public String getEnginenum() {
            return enginenum;
        }

        public void setEnginenum(String enginenum) {
            this.enginenum = enginenum;
        }

        public String getIndemnitylimit() {
            return indemnitylimit;
        }

        public void setIndemnitylimit(String indemnitylimit) {
            this.indemnitylimit = indemnitylimit;
        }

        public String getVehicleuse() {
            return vehicleuse;
        }

        public void setVehicleuse(String vehicleuse) {
            this.vehicleuse = vehicleuse;
        }

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getInsuranceexpdate() {
            return insuranceexpdate;
        }

        public void setInsuranceexpdate(String insuranceexpdate) {
            this.insuranceexpdate = insuranceexpdate;
        }

        public String getReveivingbank() {
            return reveivingbank;
        }

        public void setReveivingbank(String reveivingbank) {
            this.reveivingbank = reveivingbank;
        }

        public String getVehiclecategory() {
            return vehiclecategory;
        }

        public void setVehiclecategory(String vehiclecategory) {
            this.vehiclecategory = vehiclecategory;
        }

        public String getVehicletype() {
            return vehicletype;
        }

        public void setVehicletype(String vehicletype) {
            this.vehicletype = vehicletype;
        }

        public String getProdnum() {
            return prodnum;
        }

        public void setProdnum(String prodnum) {
            this.prodnum = prodnum;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to its elements show in this
         * object.
         */
        public String[] getDevices() {
            return devices;
        }

        /**
         * Keeps the passed array reference, so later changes the caller makes to that array also
         * show here.
         */
        public void setDevices(String[] devices) {
            this.devices = devices;
        }
    }

    /**
     * Six strings for product model, spec and number, each under an e and a c prefix; accessors
     * only, with no checks.
     */
    public static class Prod implements Serializable {

        private String eprodmodel;
        private String cprodmodel;
        private String cprodspec;
        private String eprodspec;
        private String eprodnum;
        private String cprodnum;

        public String getEprodmodel() {
            return eprodmodel;
        }

        public void setEprodmodel(String eprodmodel) {
            this.eprodmodel = eprodmodel;
        }

        public String getCprodmodel() {
            return cprodmodel;
        }

        public void setCprodmodel(String cprodmodel) {
            this.cprodmodel = cprodmodel;
        }

        public String getCprodspec() {
            return cprodspec;
        }

        public void setCprodspec(String cprodspec) {
            this.cprodspec = cprodspec;
        }

        public String getEprodspec() {
            return eprodspec;
        }

        public void setEprodspec(String eprodspec) {
            this.eprodspec = eprodspec;
        }

        public String getEprodnum() {
            return eprodnum;
        }

        public void setEprodnum(String eprodnum) {
            this.eprodnum = eprodnum;
        }

        public String getCprodnum() {
            return cprodnum;
        }

        public void setCprodnum(String cprodnum) {
            this.cprodnum = cprodnum;
        }
    }

    /**
     * Binds ResponsePacket to a VehicleLocation array; the inherited data holds that array, and
     * getDatas reads it.
     */
    public static class Response extends ResponsePacket<VehicleLocation[]> implements IListData<VehicleLocation> {

        @Override
        public List<VehicleLocation> getDatas() {
            // A fresh ArrayList is built on each call, so callers may change the list without
            // touching data, and a null data gives an empty list instead of null.
            List<VehicleLocation> vehicleLocations = new ArrayList<>();
            // Collections.addAll copies the element references in array order, and null elements
            // are kept as they are.
            if (data != null) Collections.addAll(vehicleLocations, data);
            return vehicleLocations;
        }

        /**
         * Returns false in every case, even when getDatas would give an empty list, so code
         * relying on this method never treats a response as empty.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    /**
     * A stored point and radius tied to a vehicle. lnglat and radius are strings never parsed
     * here, and vehicleid is a String while id is an int.
     */
    public static class Fortify implements Serializable {

        private int id;
        private String lnglat;
        private String radius;

        private String vehicleid;


        public String getLnglat() {
            return lnglat;
        }

        public void setLnglat(String lnglat) {
            this.lnglat = lnglat;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVehicleid() {
            return vehicleid;
        }

        public void setVehicleid(String vehicleid) {
            this.vehicleid = vehicleid;
        }

        public String getRadius() {
            return radius;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

    }

}
