/*
 * Holds exactly one required corporate record as its data.
 */
package com.ellalin.ect.activity.checkin

import com.ellalin.ect.data.checkIn.CorporateInfo

data class ParentCorp(val data: CorporateInfo)
