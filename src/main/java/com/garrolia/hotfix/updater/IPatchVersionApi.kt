package com.garrolia.hotfix.updater

import io.reactivex.Observable

/**
 * Where the patch users and the latest patch come from.
 */
interface IPatchVersionApi {
    fun fetchPatchUsers(): Observable<List<PatchUser>>

    fun fetchPatchVersion(): Observable<out IPatchVersion>
}
