/*
 * Carries a set of InstallBuffer values as one message.
 */
package com.ellalin.ect.activity.order.process

import com.ellalin.ect.data.order.InstallBuffer

/**
 * Two messages are equal when their sets hold equal buffers.
 */
data class InstallBufferMsg(val data: Set<InstallBuffer>)
