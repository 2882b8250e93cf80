package com.ellalin.ect.util

/*****
 * 菜单对象规范
 */
interface IMenuItem {
    /*菜单标题*/
    val menuLabel:String
    /*菜单图标*/
    val menuIcon:Int?
    /*显示数量*/
    val showCount:Int? get() = null

}
