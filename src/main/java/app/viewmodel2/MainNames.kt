package app.viewmodel2

/** The home page showed up after the splash: the theme drawer's spec is read from now on. */
fun MainViewModel.onSplashView() = observeUiSpec()

/** The page the web views last loaded. */
fun app.webbridge.AppWebViewClient.Companion.getCurrentPage(): String = latestUrl

fun com.ralrivan.presentation.dratarex.DrataRexActivity.Companion.open(
    context: android.content.Context,
    selectedId: String?,
    themeList: List<galtebex.ThemeScreenUISpec>,
    showAnimationOnLaunch: Boolean,
    launcher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>,
) = start(context, selectedId, themeList, showAnimationOnLaunch, launcher)

/** The theme the drawer's result picked. */
fun com.ralrivan.presentation.dratarex.DrataRexActivity.Companion.parseGalteBex(intent: android.content.Intent?) = getSelectedItem(intent)

/** How the drawer was closed without a pick. */
fun com.ralrivan.presentation.dratarex.DrataRexActivity.Companion.parseDismissReason(intent: android.content.Intent?) = getCloseType(intent)
