/*
 * Holds the profile returned at login: the employee or customer record, system user data,
 * permissions, roles and storages. Each getter prefers employeeInfo, falls back to the private
 * customer record, and otherwise returns "" or -1. isValid uses the -1 from getId to tell whether
 * either record is present.
 */
package com.ellalin.ect.data.user;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.EmployeeInfo;
import com.ellalin.ect.data.stock.DeviceStorage;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable
{
    public CorporateInfo corporateInfo;
    public EmployeeInfo employeeInfo;
    public VasSysUserinfo vasSysUserinfo;
    public List<AppPermission> appPermissions;
    public List<UserRole> roles;
    public List<DeviceStorage> storages;

    /**
     * Filled from the JSON key "customerDTO" and read only through the getters below.
     */
    @SerializedName(value = "customerDTO")
    private Customer customer;

    /**
     * An employee name takes priority even if an employee and a customer record are both present.
     */
    public String getName()
    {
        if (employeeInfo != null)
        {
            return employeeInfo.employeename;
        }
        if (customer != null)
        {
            return customer.name;
        }
        return "";
    }

    public String getMobile()
    {
        if (employeeInfo != null)
        {
            return employeeInfo.mobile;
        }
        if (customer != null)
        {
            return customer.mobile;
        }
        return "";
    }


    /**
     * Returns -1 when neither record exists, and isValid relies on that. A real id of -1 would be
     * treated the same way.
     */
    public int getId()
    {
        if (employeeInfo != null)
        {
            return employeeInfo.id;
        }
        if (customer != null)
        {
            return customer.id;
        }
        return -1;
    }

    /**
     * Returns the login account id held in whichever record is present, which is separate from the
     * record's own id.
     */
    public int getUserId()
    {
        if (employeeInfo != null)
        {
            return employeeInfo.userid;
        }
        if (customer != null)
        {
            return customer.userid;
        }
        return -1;
    }

    public String getHeadIcon()
    {
        if (employeeInfo != null)
        {
            return employeeInfo.headiconpath;
        }
        if (customer != null)
        {
            return customer.headIcon;
        }
        return "";
    }


    /**
     * Parsed from the JSON values "C" and "E".
     */
    public enum UserType
    {
        @SerializedName(value = "C")
        CUSTOMER, @SerializedName(value = "E")
        EMPLOYEE
    }

    /**
     * Requires a user type and either record. For example, a customer with id 0 and userType C is
     * valid, because 0 is not -1.
     */
    public boolean isValid()
    {
        return vasSysUserinfo != null && vasSysUserinfo.userType != null && getId() != -1;
    }


    public static class VasSysUserinfo implements Serializable
    {
        /**
         * Boxed, so BaseUser.getUserId throws when it is missing.
         */
        public Integer id;
        @SerializedName(value = "attendphonemac")
        public String attendPhoneMac;
        @SerializedName(value = "usertype")
        UserType userType;
        public String mobile;
    }

    private static class Customer implements Serializable
    {
        public int corpid;
        public String corpname;
        public String createby;
        public String createdate;
        @SerializedName("headiconpath")
        String headIcon;
        public int id;
        public String isactive;
        public String isdelete;
        public String mobile;
        @SerializedName("custname")
        public String name;
        public String positioncode;
        public String positionname;
        public String updateby;
        public String updatedate;
        public int userid;
        public String username;
    }

    /**
     * Only the corporation id is mapped.
     */
    public static class CorporateInfo implements Serializable
    {
        public int id;
    }
}
