package com.ralrivan.common.utils

import android.text.TextUtils
import app.util.CryptoHelper

object JniKeyUtils {
    private val TAG = JniKeyUtils::class.java.simpleName

    /**
     * The native library must be loaded before getAuthKey runs; object init does this once, on
     * first access.
     */
    init {
        System.loadLibrary("oliveyoungkeys")
    }

    private external fun getAuthKey(): String

    fun encryptToken(token : String) : String? {
        if (TextUtils.isEmpty(token)) {
            return null
        }
        val authKey = getAuthKey()
        return CryptoHelper.decryptAes(token, authKey)
    }
}
