package com.ralrivan.common.utils

import android.text.TextUtils
import app.util.CryptoHelper

object JniKeyUtils {
    private val TAG = JniKeyUtils::class.java.simpleName

    /**
     * The native library is loaded once, on first access; where it can't be had, the stand-in in
     * stubs/ answers getAuthKey.
     */
    init {
        runCatching { System.loadLibrary("oliveyoungkeys") }
    }

    private fun getAuthKey(): String = nativelib.KeyLibrary.getAuthKey()

    fun encryptToken(token : String) : String? {
        if (TextUtils.isEmpty(token)) {
            return null
        }
        val authKey = getAuthKey()
        return CryptoHelper.decryptAes(token, authKey)
    }
}
