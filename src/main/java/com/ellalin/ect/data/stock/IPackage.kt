/*
 * Read-only view of a shipped package: send date, shipping type, tag, and the sender's and
 * receiver's names and mobile numbers.
 */
package com.ellalin.ect.data.stock

interface IPackage {
    fun sendDate(): String
    fun shippingType(): String
    fun sender(): String
    fun tag():String  //运单号
    fun senderMobile():String
    fun receiver():String
    fun receiverMobile():String
}
