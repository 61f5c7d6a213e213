package app.common

import app.deeplink2.DeepLinkRouter

val DeepLinkRouter.instance: DeepLinkRouter get() = this

/** The live screen's state: 1 shown, 2 picture-in-picture, 3 reset, 4 hidden, 5 closing. */
val com.ralrivan.presentation.live.PipActivity.Companion.pipMode: Int get() = getState()
