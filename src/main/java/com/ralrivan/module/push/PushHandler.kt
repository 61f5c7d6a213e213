package com.ralrivan.module.push

import android.content.Context

/** Tells the app that a push has arrived (the push service calls it before the TMS SDK shows the push). */
object PushHandler {
    /** A push that has arrived, as handed to the listener. */
    class PushCallback

    fun interface Listener {
        fun onPush(pushCallback: PushCallback)
    }

    fun onPushReceived(context: Context, listener: Listener) {
        listener.onPush(PushCallback())
    }
}
