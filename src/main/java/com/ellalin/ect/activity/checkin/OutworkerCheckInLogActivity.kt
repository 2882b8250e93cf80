/*
 * Shows a paged, pull-to-refresh list of an employee's visit records, where each row can expand to
 * show check-in and check-out details. RefreshHelper, created in onCreate, asks the API for pages
 * of records for user.empId3 and passes each page's data to onGetResponse. DVR builds the AdapterX
 * whose Holders bind each record. Holders share an Owner that carries the click listeners and a
 * getDatas lambda reading the adapter's list, so a row can compare itself with the row above. The
 * expanded state lives on each record's isChecked, so a rebound row restores it.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.children
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.visible
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.checkIn.VisitRecord
import com.ellalin.ect.util.pullrefresh.DataViewR
import com.ellalin.ect.util.pullrefresh.IRefreshHelper
import java.text.SimpleDateFormat

class OutworkerCheckInLogActivity : IVisitRecordDetailActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_outworker_check_in_log)

		// Must run after setContentView, because constructing DVR calls
		// findViewById(R.id.recyclerView) at once; earlier, that view would not be in the
		// hierarchy yet.
		RefreshHelper()
	}

	/**
	 * Finds the Holder through the title view's tag, which Holder.update sets; a click before any
	 * bind would find no Holder tag and fail the cast.
	 */
	val onexpandeClickListener = View.OnClickListener { v ->
		val holder = v.tag as Holder
		holder.toggleExpand()
	}

	inner class DVR : DataViewR<Holder, VisitRecord>(findViewById(R.id.recyclerView)) {
		override fun createAdapter(datas: List<VisitRecord>): AdapterX<Holder, VisitRecord> {
			val owner = Owner(onexpandeClickListener, onImageClickListener)
			val x: AdapterX<Holder, VisitRecord> = AdapterX(context, Holder::class, datas, owner)
			// Assigned only after the adapter exists because the lambda captures it; it reads
			// x.datas at each call rather than keeping a snapshot.
			owner.getDatas = { x.datas }
			return x
		}
	}

	inner class RefreshHelper : IRefreshHelper<VisitRecord, DVR>(this@OutworkerCheckInLogActivity,
			DVR(),
			20,
			1) {
		override fun sendRequest(pageSize: Int, page: Int) {
			api.fetchFullVisitRecords(user.empId3, page, pageSize)
					.subscribeXBuilder(context)
					.progress { progress }
					.response {
						// Hands the page number back with the data so the response is matched to
						// the page that was requested.
						onGetResponse(page, it.data)
					}
		}
	}

	@LayoutId(R.layout.outworker_check_in_log_item)
	class Holder(view: View, private val owner: Owner) : IViewHolder<VisitRecord>(view) {
		/**
		 * Set at the start of update; toggleExpand relies on it, so it is only safe after the
		 * first bind.
		 */
		lateinit var data: VisitRecord

		var titleLayout: View = view.findViewById(R.id.titleLayout)

		var textViewDateStart: TextView = view.findViewById(R.id.textViewDateStart)

		var textViewDateEnd: TextView = view.findViewById(R.id.textViewDateEnd)

		var textViewDate: TextView = view.findViewById(R.id.textViewDate)

		var textViewCompany: TextView = view.findViewById(R.id.textViewCompany)
		var textViewCompanyType: TextView = view.findViewById(R.id.textViewCompanyType)
		var textViewMobile: TextView = view.findViewById(R.id.textViewMobile)

		var expanded: ImageView = view.findViewById(R.id.expanded)
		var detailLayout: View = view.findViewById(R.id.detailLayout)

		val checkIn: CheckItem = CheckItem(view.findViewById(R.id.checkInLayout))
		private val checkOut: CheckItem = CheckItem(view.findViewById(R.id.checkOutLayout), false)

		var textViewCostTime: TextView = view.findViewById(R.id.textViewCostTime)
		var textViewCheckIn: TextView = view.findViewById(R.id.textViewCheckIn)

		var customerLabel: View = view.findViewById(R.id.customerInfoLabel)
		var customerLayout: View = view.findViewById(R.id.customerInfoLayout)
		var textViewName: TextView = view.findViewById(R.id.textViewName)
		var textViewPosition: TextView = view.findViewById(R.id.textViewPosition)
		var textViewCustomerMobile: TextView = view.findViewById(R.id.textViewCustomerMobile)

		var textViewCheckInRemark: TextView = view.findViewById(R.id.textViewCheckInRemark)
		var textViewCheckOut: TextView = view.findViewById(R.id.textViewCheckOut)
		var textViewCheckOutRemark: TextView = view.findViewById(R.id.textViewCheckOutRemark)

		var imagesLayout: ViewGroup = view.findViewById(R.id.imagesLayout)
		/**
		 * Shared with both CheckItems; it formats only the time of day, while the date comes from
		 * the separate date header.
		 */
		private val timeFormat = SimpleDateFormat("HH:mm:ss")

		init {
			titleLayout.setOnClickListener(owner.onexpandeClickListener)

			imagesLayout.children.forEach {
				it.setOnClickListener(owner.onImageClickListener)
			}
		}

		override fun update(data: VisitRecord, position: Int) {
			this.data = data

			textViewDateStart.text = timeFormat.format(data.checkInTime)
			textViewDateStart.isEnabled = !data.isNoCheckIn
			textViewDateEnd.text = timeFormat.format(data.checkOutTime)
			textViewDateEnd.isEnabled = !data.isNoCheckOut

			// The date header appears on the first row and wherever the date changes. For rows
			// dated A, A, B it shows at positions 0 and 2. The position == 0 test short-circuits,
			// so isDiffDate never reads index -1.
			textViewDate.show(position == 0 || isDiffDate(data, position)).text = data.checkDate

			val corporateInfo = data.corporateInfo
			// The texts are cleared when there is no company, so a recycled row does not keep the
			// previous record's values.
			if (corporateInfo != null) {
				textViewCompany.text = corporateInfo.corpName
				textViewCompanyType.text = corporateInfo.corpCategoryName
				textViewMobile.text = corporateInfo.tel
			} else {
				textViewCompany.text = ""
				textViewCompanyType.text = ""
				textViewMobile.text = ""
			}

			checkIn.update(data)
			checkOut.update(data)

			textViewCostTime.text = data.costTime
			textViewCostTime.visible(data.showCostTime())

			val customerInfo = data.customerInfo
			customerLabel.show(customerInfo != null)
			customerLayout.show(customerInfo != null)
			// When customerInfo is null, the texts are left as they were, but the label and layout
			// are hidden above.
			if (customerInfo != null) {
				textViewName.text = customerInfo.name
				textViewPosition.text = customerInfo.positionName
				textViewCustomerMobile.text = customerInfo.mobile
			}
			textViewCheckIn.show(!data.isNoCheckIn)
			textViewCheckInRemark.show(!data.isNoCheckIn).text = data.checkInRemark
			textViewCheckOut.show(!data.isNoCheckOut)
			textViewCheckOutRemark.show(!data.isNoCheckOut).text = data.checkOutRemark

			loadImages(imagesLayout, data)

			// Lets onexpandeClickListener reach this Holder from the clicked title.
			titleLayout.tag = this
			expandItem(data.isChecked)
		}

		private fun isDiffDate(data: VisitRecord, position: Int): Boolean {
			val preData = owner.getDatas()[position - 1]
			return preData.checkDate != data.checkDate
		}

		private fun expandItem(expand: Boolean) {
			expanded.rotation = if (expand) 180f else 0f
			detailLayout.show(expand)
		}

		fun toggleExpand() {
			// an unrotated arrow means the item is currently collapsed
			val expand = expanded.rotation == 0f
			// Storing the state on the record means that rebinding this row later restores the
			// same expansion through update.
			data.isChecked = expand
			expandItem(expand)
		}


		/**
		 * Draws either the check-in or the check-out block of a row; isCheckIn chooses which
		 * record fields it reads. It is inner so that it can use the holder's timeFormat.
		 */
		inner class CheckItem(view: View, private val isCheckIn: Boolean = true) {

			var textViewTag: TextView = view.findViewById(R.id.textViewTag)
			var textViewCheckType: TextView = view.findViewById(R.id.textViewCheckType)
			var textViewCheckDateLabel: TextView = view.findViewById(R.id.textViewCheckDateLabel)
			var textViewCheckDate: TextView = view.findViewById(R.id.textViewCheckDate)
			var textViewCheckAddress: TextView = view.findViewById(R.id.textViewCheckAddress)

			init {
				// The check type is enabled only for check-in, and the check-out labels are given
				// secondary text styling once, when the view is created.
				textViewCheckType.isEnabled = isCheckIn

				if (!isCheckIn) {
					BaseActivity.helper.showSecondaryText(textViewCheckType)
					BaseActivity.helper.showSecondaryText(textViewCheckDateLabel)
				}
			}

			fun update(data: VisitRecord) {
				textViewCheckType.showDefaultOrHint(isCheckIn)
				textViewCheckDateLabel.showDefaultOrHint(isCheckIn)
				textViewCheckDate.text = timeFormat.format(if (isCheckIn) data.checkInTime else data.checkOutTime)
				textViewCheckAddress.text = if (isCheckIn) data.checkInAddress else data.checkOutAddress

				// When the chosen check is missing, the tag is shown and the time is drawn
				// disabled.
				val noCheckIn = if (isCheckIn) data.isNoCheckIn else data.isNoCheckOut
				textViewTag.show(noCheckIn)
				textViewCheckDate.isEnabled = !noCheckIn
			}
		}
	}

	class Owner(val onexpandeClickListener: View.OnClickListener,
	            val onImageClickListener: View.OnClickListener) {
		/**
		 * Left unset until DVR.createAdapter assigns it; calling it before then throws.
		 */
		lateinit var getDatas: () -> List<VisitRecord>
	}

}
