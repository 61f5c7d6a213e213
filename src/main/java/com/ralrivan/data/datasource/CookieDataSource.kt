/*
 * Expires one cookie for a domain by overwriting it with an empty value and a past expiry date.
 */
package com.ralrivan.data.datasource

import android.webkit.CookieManager
import javax.inject.Inject

class CookieDataSource @Inject constructor(private val cookieManager: CookieManager) : CacheSource {

    override fun putCache(domain: String, key: String) {
        val oldCookie = "$key=;expires=Sun, 31 Dec 2015 00:00:00 UTC;"
        cookieManager.setCookie(domain, oldCookie)
        // flush writes the cookie change to persistent storage straight away.
        clearCache()
    }

    override fun clearCache() {
        cookieManager.flush()
    }

}
