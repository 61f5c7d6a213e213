/*
 * Three intensity levels, declared in rising order, so the ordinal grows with intensity.
 */
package com.ralrivan.presentation.webview.jsinterface.model

enum class ImpactType{
    LOW,
    MEDIUM,
    HIGH,
}
