package dratarex

import androidx.compose.ui.graphics.painter.Painter

/** How the drawer closed, under the screen's name. */
typealias DismissType = DismissReason

/** Draws nothing (a row without its image still lays out): the screen's name for [DefaultClock]. */
val EmptyPainter: Painter get() = DefaultClock
