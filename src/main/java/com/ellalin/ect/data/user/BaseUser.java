/*
 * Holds the logged-in user, their access token and device binding, and persists them through
 * XPreferences under UserSetting.user. Profile getters read userInfo first and fall back to the
 * separately kept employeeInfo, then to fixed defaults. update(Context, BaseUser) compares user
 * ids before it loads the new data, calls UserSetting.onUserChanged when a different real user
 * arrives, and then saves to disk. Login state depends only on whether a token is held.
 */
package com.ellalin.ect.data.user;

import android.content.Context;
import android.text.TextUtils;

import com.garrolia.xpreference.XPreferences;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;
import com.ellalin.ect.data.EmployeeInfo;
import com.ellalin.ect.data.KeySetting.UserSetting;

import java.io.Serializable;

public class BaseUser implements Serializable
{
    /**
     * Filled from the JSON key "attendphonemac". It is read only when userInfo is null.
     */
    @SerializedName(value = "attendphonemac")
    private String bandedUniqueDeviceId;
    /**
     * Stored with a "Bearer " prefix by setAccessToken.
     */
    private String accessToken;

    protected EmployeeInfo employeeInfo;
    /**
     * 用户信息
     */
    public UserInfo userInfo;

    /**
     * 头像
     */
    public String photoFile;

    /**
     * A null argument clears only employeeInfo. Passing this object itself is skipped. Otherwise
     * data, this and BaseUser.class are handed to App.helper.loadData.
     */
    public void update(BaseUser data)
    {
        if (data != null)
        {
            if (this != data)
            {
                App.helper.loadData(data, this, BaseUser.class);
            }
        } else
        {
            employeeInfo = null;
        }
    }

    /**
     * Copies employeeInfo from userInfo before persisting, so userInfo must not be null.
     */
    public void save(Context context)
    {
        employeeInfo = userInfo.employeeInfo;
        XPreferences.INSTANCE.put(context, UserSetting.user, this);
    }

    /**
     * The user-change check runs before loadData, so it compares the incoming user with the state
     * held before the load.
     */
    public void update(Context context, BaseUser user)
    {
        if (isNotSameUser(user))
        {
            UserSetting.onUserChanged(context);
        }
        App.helper.loadData(user, this, BaseUser.class);
        saveToDisk(context);
    }

    public void saveToDisk(Context context)
    {
        XPreferences.INSTANCE.put(context, UserSetting.user, this);
    }

    /**
     * Both sides need employeeInfo, and then both need userInfo and vasSysUserinfo for getUserId.
     */
    private boolean isNotSameUser(BaseUser user)
    {
        return isRealUser() && user.isRealUser() && getUserId() != user.getUserId();
    }

    private boolean isRealUser()
    {
        return employeeInfo != null;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    /**
     * For example, "abc" is stored as "Bearer abc". A null argument is stored as "Bearer null",
     * which isLogin treats as logged in.
     */
    public void setAccessToken(String accessToken)
    {
        this.accessToken = "Bearer " + accessToken;
    }

    /**
     * Unboxes the Integer id, so userInfo, vasSysUserinfo and the id must all be non-null.
     */
    public int getUserId()
    {
        return userInfo.vasSysUserinfo.id;
    }

    public int getEmployeeId()
    {
        return employeeInfo != null ? employeeInfo.id : INVALID_ID;
    }

    /**
     * Delegates to UserInfo.getId: the employee id, else the customer id, else -1.
     */
    public int getEmpId3()
    {
        return userInfo.getId();
    }

    public int getUserId3()
    {
        return getUserId();
    }

    public int getDepartmentId()
    {
        return employeeInfo != null ? employeeInfo.departmentId : INVALID_ID;
    }

    /**
     * A non-null userInfo wins even when its name is empty. "我" is returned only when both sources
     * are null.
     */
    public String getName()
    {
        if (userInfo != null)
        {
            return userInfo.getName();
        }
        if (employeeInfo != null)
        {
            return employeeInfo.employeename;
        }
        return "我";
    }

    public String getPhoto()
    {
        if (userInfo != null)
        {
            return userInfo.getHeadIcon();
        }

        if (employeeInfo != null)
        {
            return employeeInfo.headiconpath;
        }
        return null;
    }

    /**
     * Clears only the token and persists the change, so the profile data stays stored and isLogin
     * turns false.
     */
    public void logout(Context context)
    {
        accessToken = null;
        saveToDisk(context);
    }

    public String getMobile()
    {
        if (userInfo != null)
        {
            return userInfo.getMobile();
        }
        if (employeeInfo != null)
        {
            return App.helper.emptyForNull(employeeInfo.mobile);
        }
        return "";
    }

    /**
     * Returns the first character of the display name. For example, "Abc" gives "A", and an empty
     * name gives "我".
     */
    public String getFamilyName()
    {
        String name = getName();
        return !TextUtils.isEmpty(name) ? name.substring(0, 1) : "我";
    }

    /**
     * Writes the id into vasSysUserinfo too, when userInfo exists, so getBandedUniqueDeviceId
     * returns it from either source.
     */
    public void setBandedUniqueDeviceId(String attendphonemac)
    {
        if (userInfo != null)
        {
            userInfo.vasSysUserinfo.attendPhoneMac = attendphonemac;
        }
        bandedUniqueDeviceId = attendphonemac;
    }

    private static final int INVALID_ID = -1;

    public String getBandedUniqueDeviceId()
    {
        if (userInfo != null)
        {
            return userInfo.vasSysUserinfo.attendPhoneMac;
        } else
        {
            return bandedUniqueDeviceId;
        }
    }

    private boolean isValid()
    {
        // All three ids must be positive. INVALID_ID (-1) from a missing employeeInfo fails the
        // check.
        return getUserId() > 0 && getEmployeeId() > 0 && getDepartmentId() > 0;
    }

    public boolean isLogin()
    {
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Does nothing when employeeInfo is null.
     */
    public void setMobile(String mobile)
    {
        if (employeeInfo != null)
        {
            employeeInfo.mobile = mobile;
        }
    }

    public void setPhoto(String photo)
    {
        if (employeeInfo != null)
        {
            employeeInfo.headiconpath = photo;
        }
    }


}
