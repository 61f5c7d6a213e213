/*
 * Two parameterless events for a common stack: back, or finish.
 */
package com.ralrivan.presentation.commonstack

sealed class CommonStackEvent {
    data object BackPressed : CommonStackEvent()
    data object Finish : CommonStackEvent()
}
