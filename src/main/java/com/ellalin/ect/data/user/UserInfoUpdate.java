/*
 * Mirrors a full employee record, with nested storages, for a profile update. Fields typed Object
 * accept any JSON value. With Gson these become strings, doubles, maps or lists depending on the
 * JSON, so readers must check the type before they use one.
 */
package com.ellalin.ect.data.user;

import java.io.Serializable;
import java.util.List;

public class UserInfoUpdate implements Serializable
{
    public Object act_id;
    public Object act_status;
    public String address;
    /**
     * Declared as Object, so a numeric coordinate arrives as a Double under Gson's default
     * handling.
     */
    public Object addresslat;
    public Object addresslng;
    public String bankcard;
    public String bankcardPic;
    public String bankname;
    public String city;
    public String createby;
    public Object createbyName;
    public String createdate;
    public Object dateofbirth;
    /**
     * Primitive int, so an absent key leaves 0 rather than null.
     */
    public int deptid;
    public Object deptname;
    public Object email;
    public Object emplevel;
    public Object employeecode;
    public String employeename;
    public Object employeenamepy;
    public String employeetype;
    public Object fax;
    public String gender;
    public Object groupid;
    public String hasstorage;
    public Object headiconpath;
    /**
     * Primitive int, so an absent key leaves 0 rather than null.
     */
    public int id;
    public String idcard;
    public String idcardPic1;
    public String idcardPic2;
    public String isactive;
    public Object iscompanyleader;
    public String isdelete;
    public Object isdeptleader;
    public Object isenable;
    public Object isgroupleader;
    public String mobile;
    public Object oauserid;
    public String positioncode;
    public Object positionname;
    public String province;
    public Object qq;
    public String region;
    public Object rolename;
    public Object showorder;
    public Object standardheadiconpath;
    /**
     * One entry per storage linked to the employee. Each entry carries its own product, SIM and
     * accessory counts.
     */
    public List<Storage> stoStorages;
    public Object strogisneed;
    public Object superiorcode;
    public Object tel;
    public int temp_id;
    public String traffictype;
    public String traffictypePic;
    public String traffictypename;
    public String updateby;
    public Object updatebyName;
    public String updatedate;
    public int userid;
    public Object username;
    public Object wechatid;

    /**
     * One storage entry with its stock counts, address, level and manager id.
     */
    public static class Storage implements Serializable
    {
        public int accessorycount;
        public Object addresslat;
        public Object addresslng;
        public Object contactno;
        public String createby;
        public String createdate;
        public int id;
        public String isactive;
        public String isdelete;
        public Object linkman;
        public int managerid;
        public Object parentid;
        public int productcount;
        public Object remark;
        public int simcount;
        public String storageaddress;
        public String storagearea;
        public Object storagecode;
        /**
         * Primitive int, so an absent key reads as 0.
         */
        public int storagelevel;
        public String storagename;
        public String updateby;
        public String updatedate;
    }
}
