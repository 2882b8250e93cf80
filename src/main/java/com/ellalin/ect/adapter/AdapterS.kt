package com.ellalin.ect.adapter

import android.content.Context

import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder

import kotlin.reflect.KClass

/** simple adapter,通用适配器 */
open class AdapterS<HOLDER : IViewHolder<DATA>, DATA>(
    context: Context,
    list: List<out DATA>?,
    holder: KClass<HOLDER>,
    vararg args: Any)
    : AdapterX<HOLDER, DATA>(context, holder, list, *args)
