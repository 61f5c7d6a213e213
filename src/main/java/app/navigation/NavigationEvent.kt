/*
 * Closed set of navigation events that the view model can emit.
 */
package app.navigation

/**
 * 네비게이션 이벤트 타입
 */
sealed class NavigationEvent {
    data object BackPressed : NavigationEvent()
    data object Finish : NavigationEvent()
}
