/*
 * User tab fragment. It fills the photo, family name, name and version text from User.it and
 * BuildConfig. It also wires the change-password, logout and device-binding rows. Logout runs only
 * after the user confirms in a dialog, and it goes through the companion logout.
 */
package com.ellalin.ect.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.formatText
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.App
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.ModifyPasswordActivity
import com.ellalin.ect.activity.checkin.DeviceBandingActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.net.ApiUtil

class HomeUser : BaseFragment() {
	override fun getContentViewLayoutId(): Int = R.layout.home_user_layout

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val user = User.it
		// The stored photo value goes through ApiUtil.getImageFullUrl before the view loads it.
		this.view?.findViewById<SimpleDraweeView>(R.id.imageViewUserPhoto)?.setImageURI(ApiUtil.getImageFullUrl(user.photo))
		this.view?.findViewById<TextView>(R.id.textViewFamilyName)?.text = user.familyName
		// A null name shows as empty text.
		this.view?.findViewById<TextView>(R.id.textViewUserName)?.text = user.name ?: ""
		initOnClickEvent()
		this.view?.findViewById<TextView>(R.id.textViewVersion)?.formatText(BuildConfig.VERSION_NAME)
	}

	private fun initOnClickEvent() {
		view?.findViewById<TextView>(R.id.changePassword)?.setOnClickListener { XIntent.startActivity(context, ModifyPasswordActivity::class.java) }
		view?.findViewById<TextView>(R.id.textViewLogout)?.setOnClickListener {
			// The callback gets true only on the confirm choice, and only then calls logout.
			helper.showDefaultConfirmDialog(context, "确认退出登录吗？", "退出", "取消") { if (it) logout(context) }
		}
		view?.findViewById<TextView>(R.id.deviceBanding)?.setOnClickListener { XIntent.startActivity(context, DeviceBandingActivity::class.java) }
	}

	companion object {
		/**
		 * Lives in the companion, so code without a HomeUser instance can call it with any
		 * Context.
		 */
		fun logout(context: Context) {
			App.onLogout(context, true)
		}
	}
}
