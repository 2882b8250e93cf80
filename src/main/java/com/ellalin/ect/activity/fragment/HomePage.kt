/*
 * Home tab fragment. It creates its menu helper in onAttach, fills the menus RecyclerView and the
 * news view once the view exists, and releases the helper in onDestroy.
 */
package com.ellalin.ect.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennonia.menu.MenuPanelUtil
import com.ellalin.ect.R
import com.ellalin.ect.data.FunctionItem
import com.ellalin.ect.data.menu.MenuDataUtil
import com.ellalin.ect.util.home.MyNewsUtil

class HomePage : BaseFragment() {
	private lateinit var menuPanelUtil: MenuPanelUtil<FunctionItem>

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Created here, before the view exists, so that onViewCreated can use it.
		menuPanelUtil = MenuPanelUtil(context, MenuDataUtil(context), 4);
	}

	override fun getContentViewLayoutId(): Int = R.layout.home_page_layout

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// this.view is the contentView returned from BaseFragment.onCreateView. The lookup is
		// nullable and passed on as is.
		menuPanelUtil.loadMenus(this.view?.findViewById<RecyclerView>(R.id.menusRecyclerView))
		initHeaderView()
		MyNewsUtil().initView(view)
	}

	override fun onDestroy() {
		super.onDestroy()

		// Releases the helper built in onAttach.
		menuPanelUtil.onDestroy()
	}

	private fun initHeaderView() {
	}
}
