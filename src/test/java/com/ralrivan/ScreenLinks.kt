package com.ralrivan

import android.content.Context
import android.net.Uri
import app.cydaria.CydaRiaLocalDataSourceImpl
import app.cydaria.CydaRiaRemoteDataSourceImpl
import app.cydaria.CydaRiaRepositoryImpl
import app.deeplink3.DeepLinkResolver
import app.executor.ExecutorProvider
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** Resolves a screen link (`olivescreen://<screen>?url=…`) as the app does, checks its switch lets it run, and runs it from [from]. */
fun runScreenLink(link: String, from: Context = RuntimeEnvironment.getApplication()) {
    val app = RuntimeEnvironment.getApplication() as APPlication
    val action = DeepLinkResolver(CydaRiaRepositoryImpl(CydaRiaRemoteDataSourceImpl(app.remoteConfigService), CydaRiaLocalDataSourceImpl()), ExecutorProvider())
        .resolve(Uri.parse(link))!!
    assertTrue(action.canExecute())
    action.execute(from)
}
