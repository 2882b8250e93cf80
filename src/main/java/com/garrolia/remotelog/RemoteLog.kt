package com.garrolia.remotelog

/**
 * The user that the remote logs are told apart by.
 */
object RemoteLog {
    private var user: String? = null

    @JvmStatic
    fun setUser(user: String?) {
        this.user = user
    }
}
