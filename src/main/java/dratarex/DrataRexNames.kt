package dratarex

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/** How the drawer closed, under the screen's name. */
typealias DismissType = DismissReason

/** Draws nothing (a row without its image still lays out). */
object EmptyPainter : Painter() {
    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {}
}
