/*
 * Device check states; the holders pass INIT's ordinal to showStatus.
 */
package com.ellalin.ect.activity.order.process

enum class StatusDeviceCheck {
    INIT, OK, ERROR
}
