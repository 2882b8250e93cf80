/*
 * Footer row bound to a paging LoadState. Error shows the retry button and hides the loading
 * indicator, Loading does the reverse, and any other state leaves both views as they are.
 */
package com.ellalin.ect.adapter.paging

import android.view.View
import android.widget.Button
import androidx.paging.LoadState
import com.garrolia.adapterx.IViewHolder
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.ellalin.ect.R

class LoadStateViewHolder (v: View, retry: View.OnClickListener) : IViewHolder<LoadState>(v, R.layout.item_loadstate) {
    init {
        // btn_retry must exist in the layout, or the !! throws. The listener is set once at
        // creation and serves every later bind.
        containerView?.findViewById<Button>(R.id.btn_retry)!!.setOnClickListener(retry)
    }

    override fun update(data: LoadState, position: Int) {
        if (data is LoadState.Error) {
            containerView?.findViewById<View>(R.id.ll_loading).gone()
            containerView?.findViewById<View>(R.id.btn_retry).show()
        } else if (data is LoadState.Loading) {
            containerView?.findViewById<View>(R.id.ll_loading).show()
            containerView?.findViewById<View>(R.id.btn_retry).gone()
        }
    }
}
