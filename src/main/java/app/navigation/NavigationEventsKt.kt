package app.navigation

/**
 * 네비게이션 이벤트를 관찰하고 적절한 콜백을 호출합니다.
 * @param viewModel NavigationViewModel 인스턴스
 * @param onBackPressed 뒤로가기 콜백
 * @param onFinish 종료 콜백
 */
suspend fun observeNavigationEvents(
    viewModel: NavigationViewModel,
    onBackPressed: () -> Unit,
    onFinish: () -> Unit
) {
    // Collecting a SharedFlow never completes, so this suspends until the caller's coroutine is
    // cancelled.
    viewModel.eventFlow.collect { event ->
        when (event) {
            is NavigationEvent.BackPressed -> onBackPressed()
            is NavigationEvent.Finish -> onFinish()
        }
    }
}
