/*
 * Uses reflection to build everything an adapter needs to make rows: the holder's layout id and a
 * factory that calls a constructor of the holder with an inflated view. The layout id comes from
 * @LayoutId on the class or its superclasses. Failing that, it comes from a probe construction
 * that IViewHolder aborts with LayoutIdProbe.
 */
package com.garrolia.adapterx

import android.content.Context
import android.view.View
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass

class AdapterParams<HOLDER : IViewHolder<*>>(val layoutId: Int, val holderCreator: (View) -> HOLDER)

/**
 * The holder is built with the item view and args, in the order of its constructor (an inner
 * class takes its outer instance from args). A lone array in args stands for the args.
 * context is needed only when the holder has no @LayoutId.
 */
fun <HOLDER : IViewHolder<*>> getAdapterParams(context: Context?, holder: KClass<HOLDER>, vararg args: Any?): AdapterParams<HOLDER> {
    val values = if (args.size == 1 && args[0] is Array<*>) args[0] as Array<*> else args
    /**
     * The first constructor that matches is used. If none matches, first throws
     * NoSuchElementException.
     */
    val constructor = holder.java.declaredConstructors.first { matches(it, values) }
    @Suppress("UNCHECKED_CAST")
    constructor as Constructor<HOLDER>
    /**
     * This lets private constructors, and those of private nested classes, be called.
     */
    constructor.isAccessible = true
    val viewIndex = constructor.parameterTypes.indexOfFirst { View::class.java.isAssignableFrom(it) }
    /**
     * The view is placed in its constructor slot. For example, a constructor (Outer, View, Int)
     * with args [outer, 3] is called with [outer, view, 3].
     */
    val create = { view: View ->
        val list = values.toMutableList()
        list.add(viewIndex, view)
        try {
            constructor.newInstance(*list.toTypedArray())
        } catch (e: InvocationTargetException) {
            // The holder's own exception is rethrown unwrapped; probeLayoutId relies on this to
            // catch LayoutIdProbe.
            throw e.targetException
        }
    }
    return AdapterParams(findLayoutId(holder.java) ?: probeLayoutId(context!!, create), create)
}

/**
 * The search walks up the superclasses, so a subclass inherits the annotation of the holder it
 * extends.
 */
private fun findLayoutId(cls: Class<*>?): Int? {
    var c = cls
    while (c != null) {
        c.getAnnotation(LayoutId::class.java)?.let { return it.value }
        c = c.superclass
    }
    return null
}

private fun probeLayoutId(context: Context, create: (View) -> IViewHolder<*>): Int {
    try {
        // When IViewHolder's init receives a HolderCreatorView, it throws LayoutIdProbe carrying
        // the layoutId passed to it.
        create(HolderCreatorView(context))
    } catch (e: LayoutIdProbe) {
        return e.layoutId
    }
    // This is reached only if the constructor returned without throwing the probe.
    throw IllegalStateException("no layout id")
}

private fun matches(constructor: Constructor<*>, args: Array<*>): Boolean {
    // A constructor matches only if it takes exactly one View on top of the args.
    if (constructor.isSynthetic || constructor.parameterTypes.size != args.size + 1) return false
    val types = constructor.parameterTypes.toMutableList()
    val viewIndex = types.indexOfFirst { View::class.java.isAssignableFrom(it) }
    if (viewIndex < 0) return false
    types.removeAt(viewIndex)
    return types.indices.all { i ->
        val arg = args[i]
        // A null arg fits only a reference type. A primitive type is checked through its boxed
        // class, so an Int parameter accepts an Integer.
        if (arg == null) !types[i].isPrimitive else boxed(types[i]).isInstance(arg)
    }
}

/**
 * For example, int becomes java.lang.Integer, while reference types are kept as they are.
 */
private fun boxed(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type
