/*
 * Footer row that shows the loading view, the retry view or the no-more view. It reads the state
 * through a lambda at each updateView call, so it reflects the current state rather than one
 * captured when the holder was built.
 */
package com.ellalin.ect.adapter.paging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.R

class LoadingViewHolder(itemView: View, private val retryCallback: () -> Unit, private val loadingState: () -> LoadingState) : RecyclerView.ViewHolder(itemView)
{
    private val loading: View = itemView.findViewById(R.id.loading)
    private val retry: View = itemView.findViewById(R.id.retry)
    private val notMore: View = itemView.findViewById(R.id.notMore)

    init
    {
        retry.setOnClickListener {
            retryCallback()
        }
    }

    fun updateView()
    {
        // Each view is visible only for its own state; Normal and Empty hide all three.
        loading.visibility = if (loadingState() == LoadingState.Loading) View.VISIBLE else View.GONE
        retry.visibility = if (loadingState() == LoadingState.Failed) View.VISIBLE else View.GONE
        notMore.visibility = if (loadingState() == LoadingState.NotMore) View.VISIBLE else View.GONE
    }
}
