package com.ralrivan.presentation.webview

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Fills an OYWebView's @Inject fields (a view is not injected by its host). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface OYWebViewInjector {
    fun inject(view: OYWebView)
}
