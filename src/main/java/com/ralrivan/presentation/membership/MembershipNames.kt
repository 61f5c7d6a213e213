package com.ralrivan.presentation.membership

import com.ralrivan.presentation.live.PipActivity

/**
 * Before the barcode screen opens from the shortcut: a live broadcast shown full screen counts as hidden
 * (state 4), so the app puts it back in picture-in-picture when it comes forward (PipManager.applyPipMode).
 */
fun PipActivity.Companion.prepare() {
    if (getState() == 1) setStateHidden()
}
