/*
 * Sets up app-wide state and libraries when onAppCreate receives the Application, and exposes them
 * through static fields. The static block registers the default pull-to-refresh header and footer
 * builders as soon as the class loads, before any layout asks for them. onAppCreate stores itself
 * in it and configures preferences, crash handling and analytics in every process. It runs the
 * remaining setup only in the main process, where helper must be created before the user's disk
 * data is loaded with it. onLogout and the device id accessors are static helpers callable from
 * anywhere.
 */
package com.ellalin.ect;

import android.app.Application;
import android.content.Context;

import com.garrolia.hotfix.IAppInit;
import com.garrolia.xintent.ActivityKiller;
import com.garrolia.xintent.XCommon;
import com.garrolia.xintent.XIntent;
import com.garrolia.xpreference.XPreferencesSetting;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ellalin.ect.activity.base.LoginActivity;
import com.ellalin.ect.data.User;
import com.ellalin.ect.data.base.AppStaticParams;
import com.ellalin.ect.net.ApiUtil;
import com.ellalin.ect.net.RxUtil;
import com.ellalin.ect.util.AnalyticsUtil;
import com.ellalin.ect.util.AutoCheckUtil;
import com.ellalin.ect.util.CockroachUtil;
import com.ellalin.ect.util.GConverter;
import com.ellalin.ect.util.PrefFileNameGenerator;
import com.ellalin.ect.util.XHelper;
import com.ellalin.ect.util.location.LocationHelper;

import java.util.HashMap;
import java.util.Map;

public class App implements IAppInit {

   /**
    * Set from outside through setUniqueDeviceId; until then the getter returns an empty string.
    */
   private static String UNIQUE_DEVICE_ID;

   public static final Map<String, Object> stickyObject = new HashMap<>();

   /**
    * 静态属性
    */
   public final AppStaticParams staticParams = new AppStaticParams();

   /**
    * Application
    */
   public Application application;
   /**
    * Assigned first thing in onAppCreate, so it is null until that has run.
    */
   public static App it;

   /**
    * 工具类
    */
   public static XHelper helper;
   /**
    * Created only in the main process; in other processes it stays null, as do apiUtil and helper.
    */
   public LocationHelper locationHelper;// 定位工具

   public ApiUtil apiUtil;

   static {
      SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
         layout.setPrimaryColorsId(R.color.transparent, R.color.default_content);//全局设置主题颜色 (Header样式byId)
         return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
      });

      //设置全局的Footer构建器
      SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
              //指定为经典Footer
              new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
   }

   @Override
   public void onAppCreate(Application application) {
      it = this;

      this.application = application;
      XPreferencesSetting.setGenerator(application, PrefFileNameGenerator.class);
      XPreferencesSetting.setConverter(application, GConverter.class);
      CockroachUtil.install(application);
      AnalyticsUtil.init(application, BuildConfig.DEBUG);


      // 以下方法只在主进程中执行
      if (XCommon.isMainApplication(application)) {
         Fresco.initialize(application);
         // rx初始化
         RxUtil.init();
         // 初始化网络连接
         apiUtil = ApiUtil.init(application);
         // 初始化常用的工具类
         helper = new XHelper(application, R.style.themeDialog, BuildConfig.DEBUG);

         // 初始化用户个人信息
         User.it.loadDiskBuffer(helper, application);
         // 初始化定位工具类对象
         locationHelper = LocationHelper.getInstance(application);
         // Built only for its constructor's effects; the instance is not kept.
         new AutoCheckUtil(application);

         // 初始化 Activity 管理器
         ActivityKiller.init(application);
      }
   }

   /**
    * Returns the instance stored by onAppCreate whatever context is passed; null before
    * onAppCreate has run.
    */
   public static App getInstance(Context context) {
      return it;
   }

   /**
    * Signs analytics off and clears the user first; only when requestLogin is true does it open
    * the login screen and then close the other activities except LoginActivity.
    */
   public static void onLogout(Context context, boolean requestLogin) {
      AnalyticsUtil.singOff();
      User.it.logout(context);
      if (requestLogin) {
         XIntent.startActivity(context, LoginActivity.class);
         ActivityKiller.killAllExcept(LoginActivity.class);
      }
   }

   public static void setUniqueDeviceId(String uniqueDeviceId) {
      UNIQUE_DEVICE_ID = uniqueDeviceId;
   }

   public static String getUniqueDeviceId() {
      if (UNIQUE_DEVICE_ID == null) {
         return "";
      }
      return UNIQUE_DEVICE_ID;
   }
}
