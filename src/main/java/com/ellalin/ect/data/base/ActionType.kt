/*
 * Enumerates the modes a screen can open in; ADD_FOR_SELECT counts as both add and select, so
 * isAdd and isSelect overlap.
 */
package com.ellalin.ect.data.base

enum class ActionType {

    //新增
    ADD,
    //编辑
    EDIT,
    //显示
    SHOW,
    //选择
    SELECT,
    //新增并选择
    ADD_FOR_SELECT;

    val isShow: Boolean
        get() = this == SHOW

    val isEdit: Boolean
        get() = this == EDIT

    val isAdd: Boolean
        get() = (this == ADD) or (this == ADD_FOR_SELECT)

    val isSelect: Boolean
        get() = this == SELECT || this == ADD_FOR_SELECT
}
