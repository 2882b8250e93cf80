/*
 * Dispatch modes offered as selectable list items, each with display text and a numeric code. The
 * checked flag is stored on the enum constant itself.
 */
package com.ellalin.ect.data.stock

import com.garrolia.xintent.interfaces.SelectableName

//包裹调拨方式 1调拨、2退库、-1退货、3返修、4其它
enum class SendPackageType(private var text:String, val code:Int): SelectableName{
    SEND("调拨" ,1),
    BACK("退库" ,2),
    REJECT("退回" ,-1),
    REPAIR("返修",3),
    OTHER("其它" ,4) ;

    override fun getName() = text
    /**
     * Enum constants are single shared instances, so this flag is shared by every list that shows
     * the type and persists until it is set again.
     */
    private var checked:Boolean=false
    override fun isChecked() = checked
    override fun setChecked(checked: Boolean?) {
        // Passing null throws NullPointerException from the !! operator.
        this.checked=checked!!
    }
}
