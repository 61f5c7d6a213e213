package com.ralrivan.presentation.webview.initialize.action

/** The init group as the page callbacks' receiver. */
typealias WebPageLoadAction = app.webview.host.ToolbarImageProvider
