/*
 * Suggests addresses for an AutoCompleteTextView and writes a full address back into the field
 * when a suggestion is tapped. Typing runs the Filter, which only decides whether to search;
 * publishResults then starts an async AMap input-tips request, and that request's listener refills
 * datas and refreshes the list. Tapping a row reverse-geocodes the tip's point and puts the
 * formatted address into the field. It then clears the field's focus, so the next filter pass
 * treats the input as empty.
 */
package com.ellalin.ect.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.garrolia.xintent.isNotEmpty

/**
 * The constructor registers the instance as the view's adapter, so creating it is enough to wire
 * it up.
 */
class AutoCompleteAddressAdapter(private val et: AutoCompleteTextView) : BaseAdapter(), Filterable {

    private val context = et.context
    private val inflate = LayoutInflater.from(context)
    private var datas: MutableList<AddressTip> = ArrayList()

    init {
        et.setAdapter(this)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows reuse Android's one-line text layout, whose root is a TextView, so the cast holds.
        val v = (convertView ?: inflate.inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        // A null tag marks a freshly inflated row, so the click listener is attached once per
        // view. Recycled rows keep that listener, and it reads the current tip from the tag set
        // below.
        if (v.tag == null) {
            v.setOnClickListener {
                val addressTip = it.tag as AddressTip
                val point = addressTip.tip.point
                // The tip's short name is not used as the result; the row's point is
                // reverse-geocoded instead.
                fetchFullAddress(point)
            }
        }
        val data = getItem(position)
        v.text = data.toString()
        v.tag = data
        return v
    }

    override fun getItem(position: Int): AddressTip {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are not distinct: every row reports 0.
        return 0
    }

    override fun getCount(): Int {
        return datas.size
    }

    class AddressTip(val tip: Tip) {
        override fun toString(): String {
            return tip.name
        }
    }

    override fun getFilter(): Filter {
        return AddressFilter()
    }

    private inner class AddressFilter : Filter() {
        /**
         * A single FilterResults object is shared by every pass of this filter, and only its count
         * is read, as a flag.
         */
        private val results = FilterResults()

        init {
            results.values = null
            results.count = 1
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Count 0 clears the list and count 1 starts a search. An unfocused field counts as
            // empty, so text set while it has no focus does not start a search.
            results.count = if (constraint == null || constraint.isEmpty() || !et.hasFocus()) 0 else 1
            return results
        }

        private val inputtipsListener = Inputtips.InputtipsListener { tipList, rCode ->
            tipList?.asSequence()?.filter { tip -> isNotEmpty(tip.address) }?.map { tip -> AddressTip(tip) }?.toList()?.let {
                if (it.isNotEmpty()) {
                    datas.clear()
                    datas.addAll(it)
                }
            }
            notifyDataSetChanged()
        }

        private fun startPoiSearch(keyWord: String) {
            // No city is passed with the keyword.
            val inputTipsQuery = InputtipsQuery(keyWord, null)
            val inputTips = Inputtips(context, inputTipsQuery)
            inputTips.setInputtipsListener(inputtipsListener)
            inputTips.requestInputtipsAsyn()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            if (results.count > 0) {
                startPoiSearch(constraint.toString())
            } else {
                datas.clear()
                notifyDataSetChanged()
            }
        }
    }

    private fun fetchFullAddress(point: LatLonPoint) {
        // Searches within a 200 radius of the point, using AMap's coordinate type.
        val regeocodeQuery = RegeocodeQuery(point, 200F, GeocodeSearch.AMAP)
        GeocodeSearch(context).run {
            setOnGeocodeSearchListener(@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE") object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                    // A null result or a missing address leaves the field unchanged, and the
                    // result code is not checked.
                    result?.regeocodeAddress?.formatAddress?.also { address ->
                        et.setText(address)
                        et.clearFocus()
                    }
                }

                // Only reverse geocoding is requested here, so this callback has nothing to do.
                override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
                }

            })
            getFromLocationAsyn(regeocodeQuery)
        }
    }
}
