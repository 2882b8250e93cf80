/*
 * Event payload carrying an optional list of customer records, null by default.
 */
package com.ellalin.ect.activity.checkin

import com.ellalin.ect.data.checkIn.CustomerInfo

data class EditCustomerMSG(
        val data: List<CustomerInfo>? = null
)
