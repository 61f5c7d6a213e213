/*
 * Shows an onboarding pager that every exit ends the same way: the adapter's click action, the
 * back button and the system back dispatcher all reach completeGuide. Completion stores false for
 * the guide-show preference, sets RESULT_OK, finishes and applies a fade. onCreate applies the
 * opening fade, inflates the binding, pads the root for insets and wires the pager.
 */
package com.ralrivan.presentation.intro.tutorial

import analytics.store.ApiService
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.databinding.PagerIndicatorBinding
import app.onboarding.OnboardingAdapter
import app.prefs.PreferenceKey
import app.util2.applyInsetPadding
import app.util2.bindViewPager
import app.util2.launchSafely
import com.ralrivan.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ServiceGuideActivity : ServiceGuideActivityBase() {

    @Inject
    lateinit var storageRepository: ApiService

    // 온보딩 완료 – 버튼 클릭과 뒤로가기 모두 동일 처리
    private fun completeGuideAction() {
        completeGuide()
    }

    private fun completeGuideCallback(callback: OnBackPressedCallback) {
        completeGuide()
    }

    private fun completeGuide() {
        launchSafely(lifecycleScope) {
            storageRepository.execute(PreferenceKey.PREFERENCE_GUIDE_SHOW, false)
            setResult(Activity.RESULT_OK)
            finish()

            // API 34 and above use overrideActivityTransition with the close type; older versions
            // use the deprecated overridePendingTransition, which sits right after finish so it
            // applies to this exit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    // 뷰페이저 바인딩
    private fun setupViews(binding: PagerIndicatorBinding) {
        binding.backButton.setOnClickListener {
            onGuideButtonClick(it)
        }

        val adapter = OnboardingAdapter(this)
        adapter.setClickAction { completeGuideAction() }

        binding.viewPager.adapter = adapter
        bindViewPager(binding.pageIndicatorView, binding.viewPager)

        // 페이지 변경 시: 마지막 페이지에서는 로고 숨김
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The adapter is nullable, so a missing adapter makes the comparison false and
                // keeps the logo visible; with 3 pages, position 2 gives 3 == 3 and hides it.
                val isLastPage = position + 1 == binding.viewPager.adapter?.itemCount
                binding.oyLogoIv.visibility =
                    if (isLastPage) View.GONE else View.VISIBLE
            }
        })
    }

    // 버튼 클릭 시
    private fun onGuideButtonClick(v: View) {
        completeGuide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close가 아닌 Open 트랜지션(들어오는 애니메이션)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The open transition is set once here, before the layout is inflated.
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.fade_in,
                R.anim.fade_out
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        val binding = PagerIndicatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 전체 화면에 패딩 적용
        binding.root.applyInsetPadding()

        setupViews(binding)

        // 기기/제스처 내비게이션 뒤로가기 대응
        onBackPressedDispatcher.addCallback {
            completeGuideCallback(this)
        }
    }
}
