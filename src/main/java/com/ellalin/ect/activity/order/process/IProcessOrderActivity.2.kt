package com.ellalin.ect.activity.order.process

import android.content.Context
import com.garrolia.retrofitrxutil.ObserverX
import com.garrolia.xintent.Waterfall
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.net.ApiUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

val SimpleDraweeView.takePhotoHolder: TakePhotoHolder?
    get() = this.getTag(R.id.TAKE_PHOTO_HOLDER) as TakePhotoHolder?
/**
 * 车辆登记 vin码拍照的 位置代码
 */
const val VEHICLE_VIN_PLATE_POSITION_CODE = 20

fun SimpleDraweeView.setTakePhotoHolder(takePhotoHolder: TakePhotoHolder?) {
    this.setTag(R.id.TAKE_PHOTO_HOLDER, takePhotoHolder)
}

fun fetchOrderDevices(context: Context, isNew: Boolean, impUserId: Int, list: List<IFromDevice>, callback: () -> Unit) {
    val api = ApiUtil.getApi()
    val list1 = list.filter { !it.powerType.isPart }
    Waterfall.flow {
        val device = list.firstOrNull { it.isDVR }
        val device1 = list.firstOrNull { it.isWired }
        val list = list1.map { it.powerType }.toMutableList()
        // DVR and wired devices share one WIRED request; remove() drops only the first match, and
        // WIRED is added even when no wired device is in the list.
        if (device != null) {//DVR 与有线设备合并为一次有线类别请求
            list.remove(ProdPowerType.DVR)
            list.remove(ProdPowerType.WIRED)
            list.add(ProdPowerType.WIRED)
        }
        // 按设备类别获取套餐内的型号
        Observable.fromIterable(list.map { api.fetchInstallProdModels(impUserId, it.code) }).flatMap { it }
                .subscribeNC(context, {
                    next()
                }) {
                    // An empty result stops the flow only for new orders; otherwise that type is
                    // skipped.
                    if (!it.data.isNullOrEmpty()) {
                        val model_spec = it.data.first().model_spec
                        // Prefers the device whose power type code equals model_spec, else any
                        // DVR; throws if neither is present.
                        val compatDevice = list1.findProdCompatDVR(model_spec)!!
                        // A wired result may hold both kinds of model, so DVR models go to the DVR
                        // device and the rest to the wired device.
                        if (compatDevice.isWired) {
                            device?.apply { buffer.modelData = it.data.filter { it.isDVR }.map { ModelData(it) } }
                            device1?.apply { buffer.modelData = it.data.filter { !it.isDVR }.map { ModelData(it) } }
                        } else {
                            compatDevice.buffer.modelData = it.data.map { ModelData(it) }
                        }
                    } else if (isNew) {
                        end("库房中缺少订单所需设备")
                    }
                }
    }.flow {
        val models = list1.filter { it.buffer.modelData != null }.flatMap { it.buffer.modelData!! }
        // 按型号获取库存设备
        Observable.fromIterable(models.map { api.fetchInstallProdsByModelId(impUserId, it.id) }).flatMap { it }
                .subscribeNC(context, {
                    next()
                }) {
                    val datas = it.data?.datas
                    if (!datas.isNullOrEmpty()) {
                        val modelId = datas.first().modelId
                        // The first record's modelId decides which model owns the whole response;
                        // throws if no model has that id.
                        models.firstOrNull { m -> m.id == modelId }!!.devices = datas
                    } else if (isNew) {
                        end("库房中缺少订单所需设备")
                    }
                }
    }.flow {
        callback()
    }.onEnd {
        // Cast to String because the messages passed to end() above are strings.
        val result = preResult as String
        App.helper.dismissProgressDialog(context)
        App.helper.showDialogError(context, result)
    }
}

/**
 * 推荐使用的dvr产品 >> 任意dvr产品
 */
private fun List<IFromDevice>.findProdCompatDVR(model_spec: String): IFromDevice? {
    return this.firstOrNull { it.powerType.code == model_spec }
            ?: this.firstOrNull { it.isDVR }
}


/**
 * Requests run on the IO scheduler; results and completion arrive on the main thread.
 */
fun <T> Observable<T>.subscribeNC(context: Context, onComplete: () -> Unit, response: (T) -> Unit) {
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverX<T>(context, true) {
                override fun onResponse(t: T) {
                    response.invoke(t)
                }

                override fun onComplete() {
                    super.onComplete()
                    onComplete.invoke()
                }
            })
}
