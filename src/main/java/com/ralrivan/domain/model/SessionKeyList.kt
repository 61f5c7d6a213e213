/*
 * Holds a list of key strings, kept from code shrinking.
 */
package com.ralrivan.domain.model

import androidx.annotation.Keep

@Keep
class SessionKeyList(val keyList: List<String>)
