/*
 * Binds one ranking row: rank number, name, label, data value and a portrait. The portrait is a
 * fixed medal drawable for the first three list positions and the user's head icon otherwise. Rows
 * whose userId equals the uid given at construction have their four text views disabled.
 */
package com.ellalin.ect.activity.order

import android.view.View
import android.widget.TextView
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.net.imageUrl

@LayoutId(R.layout.rankinglist_rv_item)
class RankingHolder(itemView: View, private val uid: Int = 0) : IViewHolder<IRankingData>(itemView) {
    override fun update(data: IRankingData, position: Int) {
        // Without a rank, the rank comes from position (0 shows 1); Int.MAX_VALUE shows none.
        val rank = data.rank() ?: if (position == Int.MAX_VALUE) null else position + 1
        itemView.findViewById<TextView>(R.id.s_num).text = "${rank ?: ""}"
        itemView.findViewById<TextView>(R.id.ranking_name).text = data.name() ?: ""
        itemView.findViewById<TextView>(R.id.ranking_area).text = data.label()
        itemView.findViewById<TextView>(R.id.ranking_num).text = data.data()
        // Positions 0, 1 and 2 get the gold, silver and bronze drawables. The one-argument update
        // passes Int.MAX_VALUE, so it always falls through to the head icon URL.
        if (position < portraits.size)
            itemView.findViewById<SimpleDraweeView>(R.id.ranking_user_portrait)
                    .setActualImageResource(portraits[position])
        else
            itemView.findViewById<SimpleDraweeView>(R.id.ranking_user_portrait)
                    .setImageURI(data.headIcon().imageUrl())

        // With the default uid of 0, only a row whose userId is 0 counts as a match.
        val responseUser = data.userId() == uid
        itemView.findViewById<TextView>(R.id.s_num).isEnabled = !responseUser
        itemView.findViewById<TextView>(R.id.ranking_name).isEnabled = !responseUser
        itemView.findViewById<TextView>(R.id.ranking_area).isEnabled = !responseUser
        itemView.findViewById<TextView>(R.id.ranking_num).isEnabled = !responseUser
    }

    /**
     * Binds a row outside a list. Int.MAX_VALUE leaves the rank blank unless the data supplies
     * one, and it skips the medal drawables.
     */
    fun update(data: IRankingData) {
        this.update(data, Int.MAX_VALUE)
    }

    companion object {
        private val portraits = intArrayOf(R.drawable.icon_gold, R.drawable.icon_silver, R.drawable.icon_bronze)
    }
}
