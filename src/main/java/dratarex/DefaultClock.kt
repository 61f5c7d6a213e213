package dratarex

import O0.l_2
import R0.f_2
import U0.d_2

object DefaultClock : d_2() {
	
	/**
	 * Read once, when the object is first used, so k() returns the same value every call.
	 */
	private val timeout: Long = l_2.b.a()
	
	override fun k(): Long = timeout
	
	override fun f_2.m() {
	}
}
