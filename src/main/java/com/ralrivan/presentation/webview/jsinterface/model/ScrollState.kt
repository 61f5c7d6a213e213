/*
 * Names two scroll states, start and end, with no other values.
 */
package com.ralrivan.presentation.webview.jsinterface.model

enum class ScrollState {
    START, END
}
