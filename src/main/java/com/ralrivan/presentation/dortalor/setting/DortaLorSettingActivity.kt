/*
 * Hosts the settings screen: the activity shows a single settings fragment in a container and uses
 * a top-slide animation when it opens and closes. It sends an entry analytics event through the
 * view model each time it is created. It passes activity results on to the fragment that was added
 * last. The start helper packs the entry source into the launch intent, and onCreate reads it
 * back.
 */
package com.ralrivan.presentation.dortalor.setting

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.analytics.dortalor.SettingEntryEvent
import app.util2.createWindowInsetsController
import app.dortalor.DortaLorPersonalViewModel

/**
 * w케어 관리 설정 화면.
 */
class DortaLorSettingActivity : DortaLorSettingActivityBase() {

    companion object {
        private const val EXTRA_ENTRY_SOURCE       = "ENTRY_SOURCE"

        /**
         * The extra is always written, even the default value, so the title fallback in onCreate
         * applies only when the activity is launched some other way.
         */
        fun start(context: Context, entrySource: String = "") {
            context.startActivity(Intent(context, DortaLorSettingActivity::class.java).apply {
                putExtra(EXTRA_ENTRY_SOURCE, entrySource)
            })
        }
    }

    /**
     * Scoped to this activity, so it survives configuration changes alongside it.
     */
    private val viewModel: DortaLorPersonalViewModel by viewModels()

    /**
     * The entry event is not guarded by savedInstanceState, so it is posted again each time the
     * activity is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.createWindowInsetsController()
        setContentView(R.layout.activity_create_container)

        // 상->하 슬라이드
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.activity_slide_in_top,
                R.anim.non_anim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.activity_slide_in_top, R.anim.non_anim)
        }

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_slide_in_top,
                    R.anim.non_anim,
                    R.anim.non_anim,
                    R.anim.activity_slide_out_top
                )
                .replace(R.id.fragment_container, DortaLorSettingFragment.newInstance())
                .commit()
        }

        // 진입 경로 이벤트 전송
        viewModel.postEvent(
            SettingEntryEvent(
                entryType = intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: getString(R.string.a_ws000_settings_title),
                clickType = getString(R.string.a_ws000_dortalor_mypage_title),
                pushType = null,
            )
        )
    }

    /**
     * The close transition is overridden after super.finish() so that this activity slides out
     * toward the top.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.non_anim,
                R.anim.activity_slide_out_top
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.non_anim, R.anim.activity_slide_out_top)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the last fragment in the list receives the result, and nothing happens if no
        // fragment is attached.
        supportFragmentManager.fragments
            .lastOrNull()
            ?.onActivityResult(requestCode, resultCode, data)
    }
}
