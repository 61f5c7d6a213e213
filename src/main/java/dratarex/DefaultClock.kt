package dratarex

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

object DefaultClock : Painter() {
	
	/**
	 * Read once, when the object is first used, so intrinsicSize returns the same value every call.
	 */
	private val unspecifiedSize: Size = Size.Unspecified
	
	override val intrinsicSize: Size get() = unspecifiedSize
	
	override fun DrawScope.onDraw() {
	}
}
