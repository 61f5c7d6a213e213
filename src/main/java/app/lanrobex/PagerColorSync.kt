/*
 * This extension keeps a tabbed screen's app bar color, overlay alpha, top frame and scale offset
 * in step with ViewPager2 swipes around one highlighted page index, item. It builds a page change
 * callback, registers it on the pager and returns it. Scroll events blend colors from colorList
 * and push indices and offsets into the view model. Selection events report header transitions and
 * inject a script into the selected page's fragment.
 */
package app.lanrobex

import app.logging.AppLogger
import app.script.ScriptBuilder
import android.view.View
import android.webkit.ValueCallback
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabbedScreenBinding
import app.presentation.cycle.PagerFragmentLocator
import app.webview3.LoadingStateProvider

/**
 * 뷰페이저의 배경색/오버레이/프레임 배경을 스크롤에 맞춰 동기화합니다.
 * - viewModel(spacingFactorFlow / setHeaderState / setSelectedIndices / setScaleFactor) 사용
 */
fun ViewPager2.attachPageListener(
    pagerWebViewFinder: PagerFragmentLocator,
    viewModel: DortaLorHomeViewModel,
    binding: TabbedScreenBinding,
    colorList: List<Int>,
    item : Int
) : ViewPager2.OnPageChangeCallback {

    val adder = object : ViewPager2.OnPageChangeCallback() {

        // 페이지 선택/스크롤/드래그 상태
        private var isDragging = false
        // -1 means no page has been selected yet, so the first onPageSelected only records the
        // position.
        private var lastPosition = -1

        private fun onScriptResult(value: String?) {
            // 스크립트 결과는 사용하지 않음
        }

        // isDragging turns true on drag and false only on idle. During settling it therefore still
        // shows whether the move began with a user drag.
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    isDragging = true
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    isDragging = false
                }
            }
        }

        fun rootWidth(): Int = binding.root.width

        override fun onPageSelected(position: Int) {
            AppLogger.log ("onPageSelected ($lastPosition $position) ")
            // 이전 위치 기록 및 상태 전환 시점에 스크립트 주입
            if (lastPosition != -1) {
                // This receives the old position, the new position and the drag flag. The new
                // page's fragment gets the script only if it is a LoadingStateProvider, and the
                // script's result is discarded.
                viewModel.setHeaderState(lastPosition, position, isDragging)
                (pagerWebViewFinder.findFragmentByPosition(position) as? LoadingStateProvider)?.evaluateScript(
                    ScriptBuilder.build(),
                    ValueCallback<String> { onScriptResult(it) }
                )
            }
            lastPosition = position

            // 선택된 페이지에 따라 프레임 표시
            with (binding) {
                when(position) {
                    item -> {
                        frameTop.visibility = View.VISIBLE
                    }
                    else -> {
                        frameTop.visibility = View.GONE
                    }
                }
            }
        }

        // item 위치를 기준으로 스크롤 중인 앱바 색상을 계산
        private fun toColor(item: Int, position: Int, score: Float): Int {
            // When item is the left page, its color gets alpha 255 times spacingFactorFlow,
            // clamped to 0..255, and is blended toward the next page's color. The ratio is twice
            // the offset, so the blend completes by half a swipe; for example, offset 0.25 gives
            // ratio 0.5. A missing color index falls back to -1.
            return when (item) {
                //  현재 item이 포커스
                position -> ColorUtils.blendARGB(
                    ColorUtils.setAlphaComponent(
                        colorList.getOrNull(position) ?: -1,
                        (255 * viewModel.spacingFactorFlow.value).toInt().coerceIn(0, 255)
                    ),
                    colorList.getOrNull(position + 1) ?: -1, // rightColor
                    (score * 2).coerceIn(0f, 1f)
                )
                // When item is the right page, the ratio is (1 - offset) * 2. Offset 0.75 gives
                // 0.5, and any offset up to 0.5 gives the full left-page color.
                position + 1 -> ColorUtils.blendARGB(
                    ColorUtils.setAlphaComponent(
                        colorList.getOrNull(position + 1) ?: -1,
                        (255 * viewModel.spacingFactorFlow.value).toInt().coerceIn(0, 255)
                    ),
                    colorList.getOrNull(position) ?: -1,
                    ((1 - score) * 2).coerceIn(0f, 1f)
                )
                else -> -1 // 기본 색상 설정
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            AppLogger.log ("onPageScrolled ($position) $positionOffset ")
            binding.appBar.setBackgroundColor(toColor(item, position, positionOffset))
            // Overlay alpha is 0 when resting on item and reaches 1 at half a swipe. It stays 1
            // when item is not one of the two visible pages.
            when {
                item == position -> {
                    binding.overlay.alpha = 2 * (positionOffset)
                }
                item == position + 1 -> {
                    binding.overlay.alpha = 2 * (1 - positionOffset)
                }
                else -> {
                    binding.overlay.alpha = 1f
                }
            }

            // 드래그 중인 원본/타겟 인덱스 갱신
            if (positionOffset == 0f) {
                viewModel.setSelectedIndices(position)
            } else {
                viewModel.setSelectedIndices(position, position + 1)
            }

            // 스케일 프레임 오프셋 계산
            when {
                item == position -> {
                    binding.frameTop.visibility = View.VISIBLE
                    // The frame moves with the item page: width 1080 and offset 0.25 give -270,
                    // sliding it left.
                    val offset = -(rootWidth() * positionOffset)
                    viewModel.setScaleFactor(offset)
                }
                item == position + 1 -> {
                    binding.frameTop.visibility = View.VISIBLE
                    // The item page enters from the right: offset 0.25 on width 1080 gives 810.
                    val offset = (rootWidth() * (1 - positionOffset))
                    viewModel.setScaleFactor(offset)
                }
                else -> {
                    binding.frameTop.visibility = View.GONE
                }
            }
        }
    }

    // Returning the callback lets the caller later pass it to unregisterOnPageChangeCallback.
    registerOnPageChangeCallback(adder)

    return adder
}
