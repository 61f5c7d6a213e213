/*
 * Shows a store picker that drops down from the top of the screen over a dimmed backdrop, and
 * reports either the chosen store or the way it was closed. Every close path (back key, backdrop
 * tap, close button or item tap) records its reason or item and then only hides the sheet. A
 * LaunchedEffect keyed on the visibility flag waits for the exit animation and then calls
 * onItemClick or onDismissed, with a selected item taking priority. RoundedStoreItemDialog builds
 * the card with a height-capped list of ThemeItem rows and a close image. ThemeItem loads logo and
 * title from URLs, or falls back to drawables looked up by store id in the two maps.
 */
package dratarex

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import click.throttleClickable
import ext.isValidUrl
import image.NetworkImage
import store.StoreUiSpec
import util.ColorUtil



import kotlinx.coroutines.delay

// Fallback logo drawables, keyed by store id
private val storeLogoResIds = mapOf(
    "ralrivan" to 2131165459,
    "luxeedit" to 2131165448,
    "health" to 2131165441,
)

// Fallback title drawables, keyed by store id
private val storeTitleResIds = mapOf(
    "ralrivan" to 2131165531,
    "luxeedit" to 2131165530,
    "health" to 2131165529,
)

@Composable
fun DrataRexScreen(
    multiStoreList: List<StoreUiSpec>? = null,
    selectedId: String,
    // When true, the drawer appears without an enter animation
    visible: Boolean = false,
    onDismissed: (DismissType) -> Unit,
    onItemClick: (StoreUiSpec) -> Unit,
) {
    // A null list is treated as empty, so the card still opens with no rows.
    val stores = multiStoreList ?: emptyList()
    // Only the enter transition uses this duration; the exit below is always 300 ms.
    val animMs = if (visible) 0 else 300
    // Starts false and is flipped to true by the first effect, so AnimatedVisibility sees a
    // false-to-true change and plays the enter transition.
    var sheetVisible by remember { mutableStateOf(false) }
    // Each dismiss path overwrites this before hiding the sheet; it is ignored when selectedItem
    // is set.
    var sheetAction by remember { mutableStateOf(DismissType.BackKey) }
    var selectedItem by remember { mutableStateOf<StoreUiSpec?>(null) }
    // All close paths end here; the callbacks are fired later by the effect watching sheetVisible,
    // not by this lambda.
    val animatingDismiss: () -> Unit = { sheetVisible = false }

    LaunchedEffect(Unit) {
        sheetVisible = true
    }
    // Report the result once the exit animation has had time to finish
    LaunchedEffect(sheetVisible) {
        // On first composition this effect also sees false; the 300 ms delay lets the switch to
        // true restart it before anything is reported.
        if (sheetVisible) {
            return@LaunchedEffect
        }
        // Matches the 300 ms exit tween; a shorter wait would report the result while the sheet is
        // still sliding out.
        delay(300L)
        // An item tap wins over any recorded dismiss reason.
        if (selectedItem != null) {
            onItemClick(selectedItem!!)
        } else {
            onDismissed(sheetAction)
        }
    }
    // Disabled once the sheet starts hiding, so a second back press during the exit animation is
    // not handled here.
    BackHandler(enabled = sheetVisible) {
        sheetAction = DismissType.BackKey
        animatingDismiss()
    }

    // Read here because stringResource is composable and cannot be called inside the semantics
    // block.
    val dimContentDescription = stringResource(2131820633)
    Box(modifier = Modifier.fillMaxSize()) {
        // Full-screen scrim; indication is null so a tap shows no ripple, and it closes the sheet
        // with the Dim reason.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    sheetAction = DismissType.Dim
                    animatingDismiss()
                }
                .semantics { contentDescription = dimContentDescription },
        )

        // The slide offset of minus the full height makes the card enter from and leave through
        // the top edge.
        AnimatedVisibility(
            visible = sheetVisible,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(tween(animMs)) { -it }
                    + fadeIn(tween(animMs)),
            exit = slideOutVertically(tween(300)) { -it }
                    + fadeOut(tween(300)),
        ) {
            RoundedStoreItemDialog(
                multiStoreList = stores,
                selectedId = selectedId,
                onDismiss = {
                    sheetAction = DismissType.Button
                    animatingDismiss()
                },
                onItemClick = { uiSpec ->
                    selectedItem = uiSpec
                    animatingDismiss()
                },
            )
        }
    }
}

@Composable
fun RoundedStoreItemDialog(
    multiStoreList: List<StoreUiSpec>,
    selectedId: String,
    onDismiss: () -> Unit,
    onItemClick: (StoreUiSpec) -> Unit,
) {
    // Content is pushed below the status bar while the white card itself reaches the top edge.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The list takes at most 60% of the screen, minus the top spacer and the close button
    val listMaxHeight = (LocalConfiguration.current.screenHeightDp.dp * 0.6f) - (20.dp + 28.dp)
    // Only the bottom corners are rounded because the card hangs from the top of the screen.
    val shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 18.dp, bottomStart = 18.dp)
    val colors = CardDefaults.cardColors(containerColor = Color.White)

    Card(
        modifier = Modifier.wrapContentHeight(),
        shape = shape,
        colors = colors,
    ) {
        Column(modifier = Modifier.padding(top = statusBarHeight)) {
            Spacer(modifier = Modifier.padding(top = 20.dp))

            LazyColumn(
                modifier = Modifier
                    .heightIn(max = listMaxHeight)
                    .padding(start = 15.dp, end = 15.dp),
            ) {
                // A row is highlighted by id equality, so no row is highlighted if selectedId
                // matches none, and every row sharing that id is highlighted.
                items(multiStoreList) { store ->
                    ThemeItem(
                        uiSpec = store,
                        isSelected = store.id == selectedId,
                        onClick = onItemClick,
                    )
                }
            }

            // The close image calls onDismiss through throttleClickable rather than plain
            // clickable.
            Image(
                painter = painterResource(2131165417),
                contentDescription = stringResource(2131820572),
                modifier = Modifier
                    .fillMaxWidth()
                    .throttleClickable { onDismiss() }
                    .padding(top = 10.dp, bottom = 10.dp)
                    .align(Alignment.CenterHorizontally),
            )
        }
    }
}

/**
 * Draws one store row: logo, title image and short description, with the store's own background
 * colour when selected.
 */
@Composable
private fun ThemeItem(
    uiSpec: StoreUiSpec,
    isSelected: Boolean,
    onClick: (StoreUiSpec) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(if (isSelected) parseHexColor(uiSpec.backgroundColor) else Color.White)
            .semantics { contentDescription = "${uiSpec.logoAccessibility}, ${uiSpec.description}" }
            .clickable { onClick(uiSpec) },
    ) {
        // With a usable URL the image loads from the network, using the id's fallback drawable as
        // placeholder and error image; an unknown id yields null for both.
        if (isValidUrl(uiSpec.logoImage)) {
            NetworkImage(
                modifier = Modifier
                    .padding(12.dp)
                    .size(48.dp)
                    .align(Alignment.CenterVertically)
                    .aspectRatio(1f),
                imageUrl = uiSpec.logoImage,
                placeholderResId = storeLogoResIds[uiSpec.id],
                errorResId = storeLogoResIds[uiSpec.id],
                contentDescription = null,
            )
        } else {
            // Without a usable URL a local drawable is shown only when the field is exactly
            // "default".
            Image(
                painter = getDefaultLogoResource(uiSpec.id, uiSpec.logoImage),
                contentDescription = null,
                modifier = Modifier
                    .padding(12.dp)
                    .size(48.dp)
                    .align(Alignment.CenterVertically)
                    .aspectRatio(1f),
            )
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
        ) {
            if (isValidUrl(uiSpec.titleImage)) {
                NetworkImage(
                    modifier = Modifier.height(13.dp),
                    imageUrl = uiSpec.titleImage,
                    placeholderResId = storeTitleResIds[uiSpec.id],
                    errorResId = storeTitleResIds[uiSpec.id],
                    contentDescription = null,
                )
            } else {
                Image(
                    painter = getDefaultTitleResource(uiSpec.id, uiSpec.titleImage),
                    contentDescription = null,
                )
            }

            // Keeps at most 19 characters with no ellipsis, e.g. a 25-character text shows its
            // first 19 and a 10-character text is shown whole.
            val description = uiSpec.description.take(19)

            Text(
                text = description,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clearAndSetSemantics { },
                color = Color(0xFF757D86),
                fontSize = 12.dp.value.sp,
            )
        }
    }
}

/**
 * Any exception thrown while parsing yields a transparent background instead of propagating.
 */
private fun parseHexColor(hex: String): Color {
    return runCatching { ColorUtil.parseColor(hex) }.getOrDefault(Color.Transparent)
}

@Composable
private fun getDefaultLogoResource(storeId: String, logoImageUrl: String): Painter {
    // Example: id "health" with logoImage "default" picks that map entry; any other string or an
    // unmapped id gives 0, which selects EmptyPainter.
    val drawableId = if (logoImageUrl == "default") storeLogoResIds[storeId] ?: 0 else 0
    return if (drawableId != 0) painterResource(drawableId) else EmptyPainter
}

@Composable
private fun getDefaultTitleResource(storeId: String, titleImageUrl: String): Painter {
    // Same rule as the logo lookup, using the title drawable map.
    val drawableId = if (titleImageUrl == "default") storeTitleResIds[storeId] ?: 0 else 0
    return if (drawableId != 0) painterResource(drawableId) else EmptyPainter
}
