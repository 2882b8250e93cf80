/*
 * Shows the details of one apply record, using the ApplyRecord, optional ApplyCheck and optional
 * ApplyVisit read from the launching intent. onCreate fills the commit date, type and apply date
 * for every record, then branches on isVisit. Visit records show the company layout, the corporate
 * and customer info, and the remark and images taken from the ApplyVisit's visitRecord. Other
 * records show the record's own remark and hide the image and company layouts.
 * ApplyCheckHistoryActivity starts this screen with a record and its fetched detail data.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.data.checkIn.ApplyCheck
import com.ellalin.ect.data.checkIn.ApplyCheckType
import com.ellalin.ect.data.checkIn.ApplyRecord
import com.ellalin.ect.data.checkIn.ApplyVisit
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CustomerInfo
import com.ellalin.ect.util.DateFormat

class ApplyCheckDetailActivity : IVisitRecordDetailActivity() {

    private lateinit var applyRecord: ApplyRecord
    private var applyCheck: ApplyCheck? = null
    var applyVisit: ApplyVisit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_check_detail)
        // The record is required: the !! throws if the intent carries no ApplyRecord extra.
        applyRecord = XIntent.readSerializableExtra(this, ApplyRecord::class.java)!!
        applyCheck = XIntent.readSerializableExtra(this, ApplyCheck::class.java)
        //补卡\拜访申请
        applyVisit = XIntent.readSerializableExtra(this, ApplyVisit::class.java)

        findViewById<TextView>(R.id.textViewCommitDate).text =
            DateFormat.FORMAT_DATE_FULL.format(applyRecord.createDate)
        findViewById<TextView>(R.id.textViewApplyType).text = applyRecord.getApplyType(false)

        val textViewApplyDate = findViewById<TextView>(R.id.textViewApplyDate)
        textViewApplyDate.text = DateFormat.FORMAT_DATE_FULL.format(applyRecord.applyDate)
        if (applyRecord.isVisit) {
            findViewById<LinearLayout>(R.id.companyLayout).show()

            // The !! assumes every visit record arrives with an ApplyVisit extra, while
            // showCorpInfo itself tolerates a null corporateInfo.
            showCorpInfo(applyVisit!!.corporateInfo)
            if (applyVisit?.customerInfo != null) {
                showCustomerInfo(applyVisit!!.customerInfo!!)
            } else {
                findViewById<RelativeLayout>(R.id.customerInfoLayout).gone()
            }
            // The label depends on direction: type IN gets the visit-reason label and any other
            // type gets the visit-result label.
            findViewById<TextView>(R.id.textViewRemarkLabel).text = let {
                if (applyRecord.type === ApplyCheckType.IN)
                    "拜访事由" else "拜访结果"
            }
            // If visitRecord is missing, the safe calls leave the remark text null; getRemark is
            // told whether the record's type is a check-in.
            findViewById<TextView>(R.id.textViewRemark).text =
                applyVisit?.visitRecord?.getRemark(applyRecord.type.isCheckIn)
            //回访图片
            if (applyVisit!!.visitRecord != null)
                loadImages(findViewById(R.id.imagesLayout), applyVisit!!.visitRecord!!)
        } else {
            // Non-visit records show the missing-check-in reason, with a null remark shown as an
            // empty string.
            findViewById<TextView>(R.id.textViewRemarkLabel).text = "缺卡事由"
            findViewById<TextView>(R.id.textViewRemark).text = applyRecord.remark ?: ""

            findViewById<View>(R.id.imagesLayout).gone()
            findViewById<LinearLayout>(R.id.companyLayout).gone()
        }

    }

    /**
     * A null corporate info leaves the company fields as the layout defines them.
     */
    private fun showCorpInfo(corp: CorporateInfo?) {
        if (corp == null) return
        findViewById<TextView>(R.id.textViewCompany).text =
            corp.corpName
        findViewById<TextView>(R.id.textViewCompanyType).text =
            corp.corpCategoryName
        findViewById<TextView>(R.id.textViewCorpMobile).text =
            corp.tel
        findViewById<TextView>(R.id.textViewAddress).text = corp.address
    }

    /**
     * Only called with a non-null customer; otherwise onCreate hides customerInfoLayout instead.
     */
    private fun showCustomerInfo(it: CustomerInfo) {
        findViewById<TextView>(R.id.textViewName).text = it.name
        findViewById<TextView>(R.id.textViewPosition).text = it.positionName
        findViewById<TextView>(R.id.textViewMobile).text = it.mobile
    }
}
