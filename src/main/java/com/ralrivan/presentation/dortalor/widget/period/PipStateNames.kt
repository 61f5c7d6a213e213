package com.ralrivan.presentation.dortalor.widget.period

import com.ralrivan.presentation.live.PipActivity

// The picture-in-picture window's state as the widget settings screen sets it: shrunk to its
// small size when the screen is opened from a widget, shown full size when a widget is configured.

fun PipActivity.Companion.onWidgetSettingClicked() = setState(2)

fun PipActivity.Companion.onWidgetConfigureOpened() = setState(1)
