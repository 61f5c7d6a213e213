package dratarex

import androidx.compose.ui.geometry.Size as l_2
import androidx.compose.ui.graphics.drawscope.DrawScope as f_2
import androidx.compose.ui.graphics.painter.Painter as d_2

object DefaultClock : d_2() {
	
	/**
	 * Read once, when the object is first used, so k() returns the same value every call.
	 */
	private val timeout: l_2 = l_2.Unspecified
	
	override val intrinsicSize: l_2 get() = timeout
	
	override fun f_2.onDraw() {
	}
}
