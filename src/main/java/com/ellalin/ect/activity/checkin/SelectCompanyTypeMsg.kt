/*
 * Carries the edited CorporateInfo from the company-type picker to EventBus subscribers.
 */
package com.ellalin.ect.activity.checkin

import com.ellalin.ect.data.checkIn.CorporateInfo

data class SelectCompanyTypeMsg(val msg:CorporateInfo)
