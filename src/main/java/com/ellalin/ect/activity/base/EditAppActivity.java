/*
 * Feature settings screen: it sets its layout first, then builds the menu data helper and hands
 * it, together with this activity, to the menu editor.
 */
package com.ellalin.ect.activity.base;

import android.os.Bundle;

import com.fennonia.menu.EditMenuUtil;
import com.ellalin.ect.data.menu.MenuDataUtil;

/**
 * 功能设置页面
 */
public class EditAppActivity extends BaseActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(com.ellalin.ect.R.layout.activity_edit_app);

      // 初始化菜单数据生成工具类
      MenuDataUtil menuDataUtil = new MenuDataUtil(this);
      // 初始化菜单编辑工具类
      new EditMenuUtil<>(this, menuDataUtil);
   }
}
