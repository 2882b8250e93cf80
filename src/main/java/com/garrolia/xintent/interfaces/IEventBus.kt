/*
 * Registers and unregisters objects with the default EventBus, acting only when the object
 * implements IEventBus and skipping calls that would repeat its current state.
 */
package com.garrolia.xintent.interfaces

import org.greenrobot.eventbus.EventBus

interface IEventBus {
    fun register(obj: Any) {
        if (obj is IEventBus) {
            val eb = EventBus.getDefault()
            if (!eb.isRegistered(obj)) eb.register(obj)
        }
    }

    fun unregister(obj: Any) {
        if (obj is IEventBus) {
            val eb = EventBus.getDefault()
            if (eb.isRegistered(obj)) eb.unregister(obj)
        }
    }
}
