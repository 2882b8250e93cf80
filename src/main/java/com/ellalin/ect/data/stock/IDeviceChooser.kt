/*
 * Adds to the chooser contract a buffer, the source device and an optional product number to be
 * replaced, with default logic for insurance picks and for putting a new product into the
 * selection. start receives the context, the source device and an optional old number.
 * onGetNewProd reads oldProdNum from the property, not from start's argument.
 */
package com.ellalin.ect.data.stock

import android.content.Context
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.SelectDeviceBuffer

interface IDeviceChooser : BaseDeviceChooser {
    var buffer: SelectDeviceBuffer
    fun start(context: Context, device: IFromDevice, oldProdNum: String? = null)

    var fromDevice: IFromDevice
    var oldProdNum: String?
    fun isValid(device: StockProd): Boolean

    //特例：保险不需要校验同型号
    fun isInsurance(d:IFromDevice):Boolean

    //特例：如果是保险则首先检查是否有第2个保险（无，通过；有，相同通过，不同提示）
    fun isInsuranceOnly(d:IFromDevice, oldProdNum: String?):Boolean{
        // Returns true only when d is insurance and either no insurance is selected yet, or a
        // replacement targets the selected insurance itself. For example, if the selected
        // insurance has prodNum "A", oldProdNum "A" gives true and oldProdNum "B" gives false. A
        // non-insurance d always gives false.
        if(isInsurance(d)){  //如果是保险
            val prod = selected.firstOrNull { it.isInsurance }   //先判断，选中的设备是否有保险
            if(oldProdNum!=null){     //如果有替换设备
                if(prod!=null){              //如果有保险
                    if(prod.prodNum==oldProdNum){
                        return true    //替换保险则允许
                    }
                }else{          //没有保险，允许
                    return true
                }
            }else{   //非替换
                if(prod==null){     //没有保险，允许
                    return true
                }
            }
        }
        return false
    }

    /**
     * For a replacement, every selected product whose prodNum equals oldProdNum is removed before
     * newProd is added. With oldProdNum null the product is only added, and the set keeps a single
     * copy of equal elements.
     */
    fun onGetNewProd(newProd: StockProd) {
        if (oldProdNum != null) {  //如果要置换
            selected.removeAll { it.prodNum == oldProdNum }
        }
        selected.add(newProd)
    }
}
