/*
 * Wraps the Umeng analytics SDK behind static calls: init configures the SDK, turns on crash
 * capture and logging, and then reports the device build fields once as an event, while the other
 * methods forward page lifecycle, custom events, sign-in state and errors to MobclickAgent.
 */
package com.ellalin.ect.util

import android.content.Context
import android.os.Build
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.R

object AnalyticsUtil{

    @JvmStatic
    fun init(context: Context, debug:Boolean){
        val appKey = context.getString(R.string.umeng_appkey)
        // Configuration comes before the device event below is sent.
        UMConfigure.init(context, appKey, BuildConfig.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setCatchUncaughtExceptions(true)
        UMConfigure.setLogEnabled(debug)
        collectDeviceInfo(context)
    }

    private fun collectDeviceInfo(context:Context){
        // LinkedHashMap keeps fields in reading order; Build.VERSION entries follow Build's, and a
        // repeated name overwrites the earlier value.
        val infos = LinkedHashMap<String, Any>()
        //获取系统信息
        val fields = Build::class.java.fields
        // Only the static fields are read, with a null receiver (Robolectric adds an instance field).
        for (field in fields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) }) {
            infos[field.name] = field.get(null)
        }

        for (field in Build.VERSION::class.java.fields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) }) {
            infos[field.name] = field.get(null)
        }
        // Sent under one event id, with every collected field as its attributes.
        MobclickAgent.onEventObject(context, "API_LEVEL", infos)
    }

    @JvmStatic
    fun onEvent(context: Context, eventId:String, label:String? = null){
        // A null label falls back to the unlabelled event.
        if(label == null){
            MobclickAgent.onEvent(context, eventId)
        }else{
            MobclickAgent.onEvent(context, eventId, label)
        }
    }

    @JvmStatic
    fun onEvent(context: Context, eventId:String, map:Map<String,String>, duration:Int = -1){
        // -1 marks no duration; any other number, 0 included, is sent as the event value.
        if(duration != -1){
            MobclickAgent.onEventValue(context, eventId, map, duration)
        }else{
            MobclickAgent.onEvent(context, eventId, map)
        }
    }
    
    @JvmStatic
    fun onResume(context: Context){
        MobclickAgent.onResume(context)
    }

    @JvmStatic
    fun onPause(context: Context){
        MobclickAgent.onPause(context)
    }

    /**
     * The platform's name is passed as the sign-in provider, and MINE is the default.
     */
    @JvmStatic
    fun singIn(userId:String, platform: SignPlatform = SignPlatform.MINE){
        MobclickAgent.onProfileSignIn(platform.name, userId)
    }

    @JvmStatic
    fun singOff(){
        MobclickAgent.onProfileSignOff()
    }

    @JvmStatic
    fun reportError(context: Context, e:Throwable){
        MobclickAgent.reportError(context, e)
    }

    @JvmStatic
    fun reportError(context: Context, e:String){
        MobclickAgent.reportError(context, e)
    }
}
