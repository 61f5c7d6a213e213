/*
 * Shows a static explainer page for the daily push notification: a top bar with a back arrow and
 * centred title, a section with the push time and a tinted tip box, and a section with a mock
 * notification preview, above a bottom OK button. The back arrow and the OK button both call
 * viewModel.close(), and that is the only contact with the view model. Every text comes from
 * string resources, and no state is read or kept here. All the private composables run inside the
 * root density override, so their sp sizes ignore the system font scale too.
 */
package app.dortalor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.modifier.clickableNoEffect
import app.theme.defaultFontFamily

/**
 * When the caller passes no view model, hiltViewModel() resolves one from the nearest
 * ViewModelStoreOwner, so the screen needs a Hilt-enabled navigation host or activity.
 */
@Composable
fun TodayPushDetailScreen(viewModel: DortaLorQuoteViewModel = hiltViewModel()) {
    // Ignores the system font scale so texts keep their designed size.
    CompositionLocalProvider(
        LocalDensity provides Density(LocalDensity.current.density, 1f)
    ) {
        // Scaffold measures the top and bottom bars and hands their sizes in as contentPadding.
        // The Column below applies that padding so the two sections are not drawn under either
        // bar.
        Scaffold(
            modifier = Modifier.fillMaxWidth(),
            topBar = { AppBarLayout(onBack = { viewModel.close() }) },
            bottomBar = {
                Box(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .padding(horizontal = 15.dp)
                        .padding(bottom = 34.dp),
                ) {
                    // The Box around the button first adds the navigation bar inset, then 34dp of
                    // bottom space, so the button stays above the system gesture area.
                    OkButton(onClick = { viewModel.close() })
                }
            },
        ) { contentPadding ->
            Column(modifier = Modifier.padding(contentPadding)) {
                TodayPushDateSection()
                TodayPushExampleSection()
            }
        }
    }
}

@Composable
private fun AppBarLayout(onBack: () -> Unit) {
    // Inset padding comes before height(48.dp), so the fixed height applies only inside it. With a
    // 24dp status bar the whole bar is 72dp tall.
    Box(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(48.dp)
            .padding(horizontal = 13.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Drawn first and left at its own size, the icon sits at the start edge because of
        // CenterStart.
        Image(
            painter = painterResource(R.drawable.detail_iv_back),
            contentDescription = stringResource(id = R.string.back),
            modifier = Modifier.clickableNoEffect { onBack() },
        )
        // The title spans the full width with centred alignment, so it is centred across the whole
        // bar, not in the space beside the icon.
        Text(
            text = stringResource(id = R.string.today_push_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = defaultFontFamily,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

@Composable
private fun OkButton(onClick: () -> Unit) {
    // clip precedes background, so the fill takes the 4dp rounded corners. The 50dp height less
    // 10dp vertical padding on each side leaves 30dp for the label.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.today_push_dark))
            .height(50.dp)
            .padding(horizontal = 30.dp, vertical = 10.dp)
            .fillMaxWidth()
            .clickableNoEffect { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.ok),
            color = colorResource(R.color.white),
            fontWeight = FontWeight.Bold,
            fontFamily = defaultFontFamily,
        )
    }
}

@Composable
private fun TodayPushDateSection() {
    // The chained paddings combine to 15dp on each side, 8dp above and 30dp below, which separates
    // this section from the example section.
    Column(modifier = Modifier.padding(horizontal = 15.dp).padding(top = 8.dp, bottom = 30.dp)) {
        TodayPushTitle(stringResource(R.string.today_push_date))
        // A fixed 42dp row centres the time text vertically, whatever its line height.
        Box(
            modifier = Modifier.fillMaxWidth().height(42.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(R.string.today_push_time),
                fontSize = 16.sp,
                fontFamily = defaultFontFamily,
            )
        }
        TodayPushDescription()
    }
}

@Composable
private fun TodayPushDescription() {
    // Padding comes after background and fillMaxWidth, so the tint covers the full width and the
    // 15dp becomes inner spacing around the tip.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.today_push_tip_bg))
            .fillMaxWidth()
            .padding(15.dp),
    ) {
        Text(
            text = stringResource(R.string.today_push_tip),
            color = colorResource(R.color.today_push_tip_text),
            fontSize = 13.sp,
            fontFamily = defaultFontFamily,
        )
    }
}

@Composable
private fun TodayPushExampleSection() {
    Column(modifier = Modifier.padding(horizontal = 15.dp)) {
        TodayPushTitle(stringResource(R.string.today_push_template_title))
        TodayPushPreview()
    }
}

/**
 * Both sections share this heading style, a 50dp row with the text vertically centred at the
 * start.
 */
@Composable
private fun TodayPushTitle(title: String) {
    Box(
        modifier = Modifier.fillMaxWidth().height(50.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = title,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = defaultFontFamily,
        )
    }
}

/**
 * The preview is laid out like a notification card: icon, 12dp gap, then a bold title line over a
 * sample body line, all inside a 16dp rounded tinted row.
 */
@Composable
private fun TodayPushPreview() {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.today_push_preview_bg))
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(painter = painterResource(R.drawable.ic_push), contentDescription = null)
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = stringResource(R.string.today_push_template_placeholder),
                color = colorResource(R.color.today_push_dark),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = defaultFontFamily,
            )
            // The 4dp spacer is the only gap between the title and sample lines.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.today_push_template_sample),
                color = colorResource(R.color.today_push_sample_text),
                fontSize = 13.sp,
                fontFamily = defaultFontFamily,
            )
        }
    }
}
