/*
 * Adds a panel with an ArrowView to a host that calls the IPancelUtil callbacks. The host calls
 * onAttach first and then getView, which inflates contentView. onActivityCreated then looks up the
 * arrow view, so it has to come after getView. Each onResume starts one delayed task on a Timer
 * thread, and onPause cancels it.
 */
package com.ellalin.ect.activity.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrolia.xintent.XCommon
import com.ellalin.ect.R
import com.ellalin.ect.data.HomeOrderInfo
import com.ellalin.ect.util.interfaces.IPancelUtil
import com.ellalin.ect.view.ArrowView
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

class ArrowViewPanel : IPancelUtil {
	private lateinit var context: Context
	private lateinit var arrowView: ArrowView
	private lateinit var contentView: View
	private val update = SimpleDateFormat("HH:mm:ss")
	private var timer = Timer()
	private val updateArrowView = Runnable {
	}
	/**
	 * Six hundred thousand milliseconds, the single delay before the task runs.
	 */
	private val DELAY_TO_UPDATE_ARROW_VIEW = (10 * 60 * 1000).toLong() //十分钟

	/**
	 * The host uses this dimension resource to size the panel.
	 */
	override fun getHeight(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.panel_arrow_view)

	override fun onAttach(context: Context) {
		this.context = context
	}

	override fun onActivityCreated() {
		// Calling this before getView throws, because contentView is still uninitialized.
		arrowView = contentView.findViewById(R.id.arrowView)
	}

	override fun getView(layoutInflater: LayoutInflater, group: ViewGroup): View {
		contentView = layoutInflater.inflate(R.layout.arrow_view_layout, group, false)
		return contentView
	}

	private fun updateArrowView(info: HomeOrderInfo) {
		try {
			XCommon.setText(contentView, R.id.textViewCount, info.ordercount)
			XCommon.setText(contentView, R.id.textViewCost, info.labor)
			XCommon.setTextWithFormat(contentView, R.id.textViewUpdateTime, update.format(System.currentTimeMillis()))
			updateArrowViewPercent(info.ordercount.toInt() / 200f)
		} catch (e: Exception) {
		}
	}

	private fun updateArrowViewPercent(percent: Float) {
		ObjectAnimator.ofFloat(arrowView, "Percent", arrowView.percent, percent)
			.setDuration(500).start()
	}

	override fun onDestroy() {}
	override fun onResume() {
		// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces it on every
		// resume. This also drops any task still pending from before.
		timer.cancel()
		timer = Timer()
		timer.schedule(object : TimerTask() {
			override fun run() {
				// The Timer calls run on its own thread. post hands the runnable to the view's UI
				// thread.
				arrowView.post(updateArrowView)
			}
		}, DELAY_TO_UPDATE_ARROW_VIEW)
	}

	override fun onPause() {
		timer.cancel()
	}
}
