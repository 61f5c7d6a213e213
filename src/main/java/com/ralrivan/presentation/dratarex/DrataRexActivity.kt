/*
 * Shows a theme picker screen built from the theme list, selected id and animation flag carried in
 * its launch intent. It finishes with RESULT_OK and the chosen item, or with RESULT_CANCELED and a
 * CloseType. Callers build that intent through start, which writes the same extra keys onCreate
 * reads. They read the outcome with getSelectedItem or getCloseType, each of which picks the typed
 * getter on API 33+ and the deprecated untyped one below it. Because the window draws edge to
 * edge, an insets listener pads the root view by the navigation bar height.
 */
package com.ralrivan.presentation.dratarex

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.ripple as rememberRipple
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util2.createWindowInsetsController
import com.ralrivan.presentation.home.MainActivity
import galtebex.ThemeScreenUISpec

/**
 * Theme drawer screen. Start it with [start]; the result intent carries either the selected item
 * ([getSelectedItem]) or the close type ([getCloseType]).
 */
class DrataRexActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        this.window.createWindowInsetsController()
        // The list can be null when the extra is absent, and it is passed to DrataRexScreen
        // unchanged.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(EXTRA_THEME_LIST, ThemeScreenUISpec::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(EXTRA_THEME_LIST)
        }
        // start stores a null selectedId as a null extra, so this fallback covers both a missing
        // and a null id.
        val selectedId = intent.getStringExtra(EXTRA_SELECTED_ID) ?: "ralrivan"
        // The flag defaults to false when the launch intent lacks the extra.
        val showAnimation = intent.getBooleanExtra(EXTRA_SHOW_ANIMATION, false)
        setContent {
            // Supplies a Material3 ripple as the default click indication for everything inside
            // the screen.
            CompositionLocalProvider(LocalIndication provides rememberRipple()) {
                DrataRexScreen(
                    themeList = list,
                    selectedId = selectedId,
                    showAnimationOnLaunch = showAnimation,
                    onDismiss = { closeType: CloseType ->
                        val resultIntent = Intent().apply {
                            // The CloseType goes in as a Serializable extra, which getCloseType
                            // reads back under the same key, and callers tell this path apart by
                            // RESULT_CANCELED.
                            putExtra(EXTRA_CLOSE_TYPE, closeType)
                        }
                        setResult(RESULT_CANCELED, resultIntent)
                        finish()
                    },
                    onItemSelected = { clickedItem: ThemeScreenUISpec ->
                        val resultIntent = Intent(this@DrataRexActivity, MainActivity::class.java).apply {
                            // The item goes in as a Parcelable extra, which getSelectedItem reads
                            // back, and setResult runs before finish so the result reaches the
                            // launcher.
                            putExtra(EXTRA_SELECTED_ITEM, clickedItem)
                        }
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    },
                )
            }
        }
        // Keep the content above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding is replaced, so repeated inset dispatches do not stack up.
            // For example, a 48px navigation bar gives a bottom padding of exactly 48px each time.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, nav.bottom)
            // Returning the insets unconsumed lets child views still see them.
            insets
        }
    }

    /**
     * These keys are shared by start, onCreate and both result readers, so renaming one side alone
     * breaks the hand-off.
     */
    companion object {
        const val EXTRA_SELECTED_ID = "selected_id"
        const val EXTRA_THEME_LIST = "theme_list"
        const val EXTRA_SHOW_ANIMATION = "show_animation"
        const val EXTRA_SELECTED_ITEM = "selected_item"
        const val EXTRA_CLOSE_TYPE = "close_type"

        /**
         * The result comes back through the launcher's registered callback, not through this call.
         */
        fun start(
            context: Context,
            selectedId: String?,
            themeList: List<ThemeScreenUISpec>,
            showAnimationOnLaunch: Boolean,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(context, DrataRexActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_ID, selectedId)
                // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
                // only that type.
                putParcelableArrayListExtra(EXTRA_THEME_LIST, ArrayList(themeList))
                putExtra(EXTRA_SHOW_ANIMATION, showAnimationOnLaunch)
            }
            launcher.launch(intent)
        }

        /**
         * Returns null for a null intent or one without the item, such as the cancel result.
         */
        fun getSelectedItem(intent: Intent?): ThemeScreenUISpec? {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    intent?.getParcelableExtra(EXTRA_SELECTED_ITEM, ThemeScreenUISpec::class.java)
                else -> {
                    @Suppress("DEPRECATION")
                    intent?.getParcelableExtra<ThemeScreenUISpec>(EXTRA_SELECTED_ITEM)
                }
            }
        }

        /**
         * Returns null for a null intent, a missing extra, or, below API 33, a value that is not a
         * CloseType.
         */
        fun getCloseType(intent: Intent?): CloseType? {
            if (intent == null) return null
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    intent.getSerializableExtra(EXTRA_CLOSE_TYPE, CloseType::class.java)
                else -> {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra(EXTRA_CLOSE_TYPE) as? CloseType
                }
            }
        }
    }
}
