/*
 * Renders an error panel whose image, title, message and retry label all come from one
 * ErrorScreenData value, and whose button hands control back through that value's onRetry
 * callback. A Column inside a full-width Box stacks the pieces centered horizontally in a fixed
 * order: image, title, message, button.
 */
package app.error

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.modifier.clickableNoEffect
import app.resourceids.R

import error.screen.ErrorScreenData

/**
 * Keeps no remembered state, so each recomposition redraws purely from errorScreenData, and
 * callers change the screen by passing a new instance.
 */
@Composable
fun OYErrorScreen(
    errorScreenData: ErrorScreenData,
) {
    // Padding is applied after background, so the white fill also covers the 32dp top, 40dp bottom
    // and 15dp side margins.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.bgWhite))
            .padding(
                start = 15.dp,
                top = 32.dp,
                end = 15.dp,
                bottom = 40.dp
            )
            // swallows taps so they don't reach the content underneath
            .clickableNoEffect {},
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // imageRes goes straight to painterResource, so it has to be a drawable id that
            // resource lookup can resolve.
            Image(
                painter = painterResource(id = errorScreenData.imageRes),
                contentDescription = "아이콘 이미지"
            )

            // No textAlign is set, so a wrapped title keeps each line start-aligned, unlike the
            // message below.
            Text(
                text = errorScreenData.title,
                fontSize = 16.sp,
                color = colorResource(id = R.color.textBlackLight),
                fontFamily = FontFamily(Font(R.font.main_font)),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 22.dp)
            )

            // The 14dp bottom padding sets the gap before the retry button.
            Text(
                text = errorScreenData.message,
                fontSize = 14.sp,
                color = colorResource(id = R.color.textGrayDark),
                fontFamily = FontFamily(Font(R.font.main_font)),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    top = 6.dp,
                    bottom = 14.dp
                )
            )

            // Each click calls onRetry directly, and the button stays enabled, so every tap
            // reaches the callback.
            OutlinedButton(
                onClick = {
                    errorScreenData.onRetry()
                },
                modifier = Modifier.height(42.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = colorResource(id = R.color.bgWhite),
                    contentColor = colorResource(id = R.color.textGrayDark)
                ),
                border = BorderStroke(1.dp, color = colorResource(id = R.color.borderGrayLight)),
                contentPadding = PaddingValues(
                    horizontal = 30.dp,
                    vertical = 10.dp
                )
            ) {
                // The label takes its color from the contentColor set above, since none is given
                // here.
                Text(
                    text = errorScreenData.retryButtonText,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.main_font)),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
