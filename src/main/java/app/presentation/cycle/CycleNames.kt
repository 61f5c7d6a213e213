package app.presentation.cycle

import app.webview3.BackgroundStyle
import app.webview3.CyclePhase
import app.webview3.ProfileType

// The names the personal-mode page's background style code calls, joined to the declared ones.

/** A background style object itself (its `instance`). */
val <T : BackgroundStyle> T.instance: T get() = this

fun CyclePhase.Companion.of(name: String?) = findByName(name)

fun ProfileType.Companion.of(name: String?) = findByName(name)
