/*
 * Draws a live-broadcast nudge bar: a gradient strip with a black panel inside it, both rounded at
 * the top, where a tap on the panel calls onJaldeRoClick and a tap on either close button calls
 * onCloseNudge. Two independent flags choose the content. showTitle centers the countdown text and
 * puts a close button at the end. showClose lays out a row with the animation, a one-line content
 * title and a dismiss button. If both are true, the two layers are drawn on top of each other in
 * the same Box; if both are false, the panel is empty.
 */
package app.jaldero

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.R
import app.drawable.RawAnimationDrawable
import app.modifier.clickableNoEffect
import app.util.TimeUtil
import device.dpToPx

import com.google.accompanist.drawablepainter.rememberDrawablePainter

/**
 * 라이브 넛지
 *
 * @param showTitle 시간 안내 문구와 닫기 버튼 표시 여부
 * @param showClose 라이브 애니메이션, 콘텐츠 제목과 닫기 버튼 표시 여부
 * @param liveTime 라이브 시간
 * @param liveContentTitle 라이브 콘텐츠 제목
 * @param onJaldeRoClick 라이브 넛지 클릭
 * @param onCloseNudge 라이브 넛지 닫기
 */
@Composable
fun JaldeRo(
    showTitle: Boolean,
    showClose: Boolean,
    liveTime: Long,
    liveContentTitle: String,
    onJaldeRoClick: () -> Unit,
    onCloseNudge: () -> Unit,
) {
    // The gradient spreads its three colors across the first 300 px only, and the last color fills
    // the rest of the width. The 10dp top padding leaves a strip of the gradient showing above the
    // black panel.
    Box(
        modifier = Modifier
            .height(51.dp)
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(id = R.color.jaldero_background_button_sale),
                        colorResource(id = R.color.jaldero_background_left_button),
                        colorResource(id = R.color.jaldero_background_right_button),
                    ),
                    endX = 300f,
                ),
                shape = RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp),
            )
            .padding(top = 10.dp),
    ) {
        // A tap anywhere on the panel calls onJaldeRoClick. The close buttons inside have their
        // own click handlers, so a tap on them goes to onCloseNudge instead.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .background(
                    color = Color.Black,
                    shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                )
                .clickableNoEffect { onJaldeRoClick() },
        ) {
            // Both children get their placement from the BoxScope: LiveTitle aligns to the center
            // and LiveCloseButton to the end.
            if (showTitle) {
                LiveTitle(
                    liveTime = liveTime,
                )
                LiveCloseButton(
                    onClick = onCloseNudge,
                )
            }

            // This is a separate if rather than else-if, so this row can render together with the
            // title block.
            if (showClose) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    LiveLottie(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                    )
                    // weight(1f) gives the title whatever width the animation and the 48dp dismiss
                    // button leave, which keeps the button at the end and lets long titles
                    // ellipsize.
                    LiveContentTitle(
                        modifier = Modifier
                            .weight(1f),
                        liveContentTitle = liveContentTitle,
                    )
                    // Unlike LiveCloseButton, this button has no alignment of its own; its
                    // position comes only from its order in the Row.
                    LiveDismissButton(
                        onClick = onCloseNudge,
                    )
                }
            }
        }
    }
}

/**
 * Builds one annotated line: the start text, then liveTime formatted by TimeUtil.formatDuration in
 * its own time color, then the waiting text. The BoxScope receiver is needed for
 * align(Alignment.Center).
 */
@Composable
private fun BoxScope.LiveTitle(
    liveTime: Long,
) {
    val titleLiveStart: String = LocalContext.current.getString(R.string.jaldero_title_live_start)
    val titleWaiting: String = LocalContext.current.getString(R.string.jaldero_title_waiting)

    Text(
        modifier = Modifier
            .focusable()
            .align(Alignment.Center),
        text = buildAnnotatedString {
            append(titleLiveStart)
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.jaldero_text_time),
                ),
            ) {
                append(TimeUtil.formatDuration(liveTime))
            }
            append(titleWaiting)
        },
        style = TextStyle(
            color = colorResource(id = R.color.jaldero_text_live_title),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.app_font_medium)),
        ),
        textAlign = TextAlign.Center,
    )
}

/**
 * Gives a 48x43dp tap area pinned to the end of the parent Box, with the icon centered in it. Its
 * own click handler handles the tap, so onClick runs here instead of the panel's onJaldeRoClick.
 */
@Composable
private fun BoxScope.LiveCloseButton(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(
                width = 48.dp,
                height = 43.dp,
            )
            .align(Alignment.CenterEnd)
            .clickableNoEffect(
                onClick = onClick,
            ),
    ) {
        Image(
            modifier = Modifier
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.app_ic_x_round_24),
            contentDescription = LocalContext.current.getString(R.string.app_tts_close),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Loads the raw animation at a pixel size converted from dp for the current density and shows it
 * through a drawable painter, with padding that sets it off from the row's start edge.
 */
@Composable
private fun LiveLottie(
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // 애니메이션 리소스를 41x19dp 크기로 불러온다
    val drawable = RawAnimationDrawable.fromRawResource(
        context.resources,
        R.raw.jaldero_lottie,
        41.dpToPx(context),
        19.dpToPx(context),
    )

    Image(
        painter = rememberDrawablePainter(drawable),
        contentDescription = null,
        modifier = modifier
            .padding(
                start = 15.dp,
                top = 2.dp,
            ),
        contentScale = ContentScale.Crop,
    )
    // Starts playback of the drawable that was handed to the painter.
    drawable.start()
}

@Composable
private fun LiveContentTitle(
    modifier: Modifier = Modifier,
    liveContentTitle: String,
) {
    // focusable lets accessibility focus land on the title. clearAndSetSemantics replaces the
    // text's own semantics with one description that puts a fixed live-broadcast phrase before the
    // title, so a screen reader reads a single label.
    Text(
        modifier = modifier
            .focusable()
            .padding(start = 8.dp)
            .clearAndSetSemantics {
                contentDescription = "라이브 방송 중, 제목 : $liveContentTitle"
            },
        text = liveContentTitle,
        style = TextStyle(
            color = colorResource(id = R.color.jaldero_text_live_title),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.app_font_medium)),
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Same tap area and icon as LiveCloseButton, but without a BoxScope receiver, so it can be placed
 * inside the Row.
 */
@Composable
private fun LiveDismissButton(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(
                width = 48.dp,
                height = 43.dp,
            )
            .clickableNoEffect(
                onClick = onClick,
            ),
    ) {
        Image(
            modifier = Modifier
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.app_ic_x_round_24),
            contentDescription = LocalContext.current.getString(R.string.app_tts_close),
            contentScale = ContentScale.Crop,
        )
    }
}
