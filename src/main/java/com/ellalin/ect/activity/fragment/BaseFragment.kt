/*
 * Base for the app's fragments. onAttach stores the context and refreshes the shared helper, and
 * onCreateView inflates the layout given by the subclass. The companion holds helper and api,
 * which all fragments share.
 */
package com.ellalin.ect.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellalin.ect.App
import com.ellalin.ect.net.ApiHolder
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.XHelper
import kotlin.jvm.JvmStatic

abstract class BaseFragment : Fragment() {
	// JVM getter renamed so it does not clash with Fragment.getContext()
	@get:JvmName("getContext2")
	protected lateinit var context: Context
	/**
	 * Set only in onCreateView, so findViewById below fails if called before that.
	 */
	protected lateinit var contentView: View
	override fun onAttach(context: Context) {
		super.onAttach(context)
		this.context = context
		// Writes the shared companion field, so every fragment sees the same instance.
		helper = App.helper
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		contentView = inflater.inflate(getContentViewLayoutId(), container, false)
		return contentView
	}

	abstract fun getContentViewLayoutId(): Int
	fun <T : View> findViewById(id: Int): T {
		return contentView.findViewById(id)
	}

	companion object {
		@JvmStatic
		var helper: XHelper = App.helper
		@JvmField
		var api: ApiHolder = ApiUtil.api
	}
}
