/*
 * Gson decodes user roles from role code strings that differ from the constant names. A constant
 * can be renamed without affecting parsing, but editing an annotation value changes which code
 * matches.
 */
package com.ellalin.ect.data.user

import com.google.gson.annotations.SerializedName

enum class UserRole{
    @SerializedName("ROLEADMIN")
    ADMIN ,     //管理员
    @SerializedName("NDLS")
    CLERK, //文员
    @SerializedName("ROLEINSTALL")
    INSTALLER, //安装员
    @SerializedName("SUPERVISOR")
    AREA_MANAGER,  //区域经理
    @SerializedName("LISTALLLIMIT")
    LIST_ALLL_LIMIT  //按保险截止时间筛选库存
}
