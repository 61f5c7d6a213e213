/*
 * Carries no data and can sit in a ListEntry list beside items.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep
import list.ListEntry

@Keep
class TelriLorListLoading : ListEntry
