/*
 * Draws one navigation tab from TabData as a column with a top divider, an icon area and a name
 * label pushed to the bottom. A tap launches a Lottie animation loaded from the selected icon URL
 * and then calls tabData.onClick. A remembered local flag, set by the animation callback, switches
 * a selected tab from the animation to its static drawable. Unselected tabs show a web image when
 * a default URL exists, otherwise a drawable resource. DrawResImage is the shared static-icon path
 * and uses the same top padding and square size as the other icons.
 */
package navigation2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lottie.createLottieLoaderFromUrl
import app.modifier.clickableNoEffect
import app.resourceids.ColorResourceIds
import app.resourceids.FontResourceIds
import app.resourceids.SingleResourceIds
import app.tab.TabData
import image2.WebImage
import kotlinx.coroutines.launch

@Composable
fun Tab(tabData: TabData) {
    // This scope is tied to the composition, so a launched animation is cancelled when the tab
    // leaves it.
    val scope = rememberCoroutineScope()
    val lottieLoader = createLottieLoaderFromUrl(url = tabData.selectedIcon.url)
    // This flag is separate from tabData.isSelected and starts false. Only the playAnimation
    // callback sets it to true, and nothing here resets it.
    var isSelected by remember { mutableStateOf(false) }
    val onClick: () -> Unit = {
        scope.launch {
            lottieLoader.playAnimation {
                isSelected = true
            }
        }
    }
    val tabModifier = Modifier
        .height(51.dp)
        .fillMaxWidth()
        .background(Color.White)
        .semantics {
            // The spoken description follows tabData.isSelected, not the local flag, and appends a
            // fixed suffix when the tab is selected.
            contentDescription = if (tabData.isSelected) {
                tabData.description + " 선택됨"
            } else {
                tabData.description
            }
        }
        .clickableNoEffect(onClick = {
            onClick.invoke()
            tabData.onClick.invoke()
        })
    Column(modifier = tabModifier, horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalDivider(
            color = colorResource(id = ColorResourceIds.divider),
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth(),
        )
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.BottomCenter) {
            if (tabData.isSelected) {
                // The animation is drawn only when three things hold: the URL is non-empty, the
                // local flag is still false, and the loader reports loaded. For example, a
                // selected tab whose animation has not loaded yet falls through to the static
                // selectedIcon.resId.
                if (tabData.selectedIcon.url.isNotEmpty() && !isSelected && lottieLoader.isLoaded) {
                    // Offscreen compositing renders the animation into its own layer before it is
                    // drawn.
                    lottieLoader.Content(
                        modifier = Modifier
                            .padding(top = tabData.verticalPadding.dp)
                            .size(tabData.iconSize.dp)
                            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen),
                    )
                } else {
                    DrawResImage(
                        resId = tabData.selectedIcon.resId,
                        verticalPadding = tabData.verticalPadding,
                        iconSize = tabData.iconSize,
                    )
                }
            } else {
                if (tabData.defaultIcon.url.isNotEmpty()) {
                    // The same resource serves as both placeholder and error image, so a failed
                    // load looks like the no-URL case.
                    WebImage(
                        url = tabData.defaultIcon.url,
                        modifier = Modifier
                            .padding(top = tabData.verticalPadding.dp)
                            .size(tabData.iconSize.dp),
                        error = tabData.defaultIcon.resId,
                        placeholder = tabData.defaultIcon.resId,
                    )
                } else {
                    DrawResImage(
                        resId = tabData.defaultIcon.resId,
                        verticalPadding = tabData.verticalPadding,
                        iconSize = tabData.iconSize,
                    )
                }
            }
            // The dot overlays the icon. It is centred at the top with the icon's top padding and
            // shifted 6dp to the right.
            if (tabData.isRedDotEnabled) {
                Image(
                    painter = painterResource(id = SingleResourceIds.resourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = tabData.verticalPadding.dp)
                        .offset(x = 6.dp),
                )
            }
        }
        // The weighted spacer takes the remaining height of the 51dp column, which keeps the label
        // at the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // The label's own semantics are cleared, so accessibility reads only the column's
        // contentDescription.
        Text(
            text = tabData.name,
            fontSize = 10.sp,
            fontFamily = FontFamily(Font(FontResourceIds.resourceId)),
            color = colorResource(id = ColorResourceIds.tabLabel),
            modifier = Modifier
                .padding(bottom = tabData.verticalPadding.dp)
                .clearAndSetSemantics {},
        )
    }
}

/**
 * The static icon uses the same top padding and square size as the Lottie and web icons, so
 * switching between them keeps the layout steady.
 */
@Composable
internal fun DrawResImage(@DrawableRes resId: Int, iconSize: Int, verticalPadding: Float) {
    val iconModifier = Modifier
        .padding(top = verticalPadding.dp)
        .size(iconSize.dp)
    Image(painter = painterResource(id = resId), contentDescription = null, modifier = iconModifier)
}
