package com.ralrivan.presentation.dratarex

/** How the theme drawer closed (the drawer screen's and the analytics event's enum). */
typealias CloseType = dratarex.DismissReason

/** The drawer screen under the names the activity passes (visible = shown without the enter animation). */
@androidx.compose.runtime.Composable
fun DrataRexScreen(
    themeList: List<galtebex.ThemeScreenUISpec>?,
    selectedId: String,
    showAnimationOnLaunch: Boolean,
    onDismiss: (CloseType) -> Unit,
    onItemSelected: (galtebex.ThemeScreenUISpec) -> Unit,
) = dratarex.DrataRexScreen(
    multiStoreList = themeList,
    selectedId = selectedId,
    visible = !showAnimationOnLaunch,
    onDismissed = onDismiss,
    onItemClick = onItemSelected,
)
