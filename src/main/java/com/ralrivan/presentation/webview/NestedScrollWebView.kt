package com.ralrivan.presentation.webview

import android.content.Context
import android.util.AttributeSet

/** The web view the web screen layouts hold (an OYWebView inside a nested-scrolling parent). */
class NestedScrollWebView : OYWebView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        isNestedScrollingEnabled = true
    }
}
