/*
 * Hosts a RankingBanner inside a fragment. Once the activity exists, it builds the banner from the
 * pager, title, dot and type views in its layout. The banner's auto-refresh follows the fragment's
 * visibility: it is registered in onResume and unregistered in onPause. A click opens
 * RankingListActivity with the name of the banner's selected menu.
 */
package com.ellalin.ect.activity.order

import android.os.Bundle
import android.view.View
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.paddingTopWithStatusBarHeight
import com.ellalin.ect.R
import com.ellalin.ect.activity.fragment.BaseFragment

class RankingBannerFragment : BaseFragment() {
    private lateinit var rankingBanner: RankingBanner

    override fun getContentViewLayoutId() = R.layout.ranking_banner_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener reads rankingBanner only when clicked, after this assignment has finished,
        // so referring to the lateinit inside its own constructor call is not touched too early.
        rankingBanner = RankingBanner(activity!!,
                view!!.findViewById(R.id.ranking_viewpager),
                view!!.findViewById(R.id.view_pager_title),
                view!!.findViewById(R.id.vp_dot_layout),
                view!!.findViewById(R.id.rankingType),
                onClickListener = View.OnClickListener { XIntent.startActivity<RankingListActivity>(context, rankingBanner.selectedMenu.name) })

        (view?.findViewById<View>(R.id.ranking_viewpager)?.parent as View).paddingTopWithStatusBarHeight()
    }

    override fun onResume() {
        super.onResume()
        rankingBanner.registerAutoRefresh(false)
    }

    /**
     * Unregistering here pairs each onResume registration with a removal.
     */
    override fun onPause() {
        super.onPause()
        rankingBanner.unregisterAutoRefresh()
    }


}
