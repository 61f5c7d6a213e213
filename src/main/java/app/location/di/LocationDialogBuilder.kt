/*
 * Shows two location dialogs on top of an activity, a permission prompt and a terms agreement, and
 * reports the user's choice as a cold Flow of LocationEvent. Each public builder hands its Compose
 * content to compose. When the flow is collected, compose attaches a fresh ComposeView to the
 * activity's decor view and keeps the flow open until the channel is closed. Button handlers send
 * one result into the ProducerScope, hide the dialog through onDismissRequest, then close the
 * scope, which ends the flow for the collector. Nothing is shown until the returned flow is
 * collected, and collecting it twice shows the dialog twice.
 */
package app.location.di

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.webfragment.BaseActivity
import com.ralrivan.R
import com.ralrivan.data.model.api.location.LocationTermsInfo
import com.ralrivan.presentation.location.LocationTermsOfUseActivity
import component.HeightSpacer
import app.designsystem.WeightSpacer
import component.WidthSpacer
import app.util2.launchSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import location.LocationTermsResult
import modifier.singleClickable
import theme.BorderColor
import theme.DefaultTextStyle
import theme.DescriptionTextColor
import theme.LinkColor
import theme.PrimaryColor
import theme.SecondaryTextColor

/**
 * Holds no state of its own; per-dialog state lives in each flow's ProducerScope and in the
 * remembered showDialog flag of each ComposeView.
 */
object LocationDialogBuilder {

    /**
     * Emits at most one PermissionResult and then completes: false on cancel, or the value
     * returned by activity.requestLocationPermission after agree.
     */
    fun permissionResultDialog(activity: BaseActivity): Flow<LocationEvent> = compose(activity) { onDismissRequest ->
        PermissionDialogContent(this, activity, onDismissRequest)
    }

    /**
     * Emits at most one TermsResult and then completes: AgreedNow, Denied, or Canceled on back
     * press. locationTermsInfo supplies the texts and the link, and LocationTermsInfo.default
     * fills its null fields.
     */
    fun termsResultDialog(activity: BaseActivity, locationTermsInfo: LocationTermsInfo): Flow<LocationEvent> =
        compose(activity) { onDismissRequest ->
            TermsDialogContent(this, locationTermsInfo, onDismissRequest)
        }

    /**
     * content gets the ProducerScope as its receiver so the dialog can send events and close the
     * flow. It also gets a hide callback that drops the dialog from composition and detaches the
     * ComposeView.
     */
    private fun compose(
        activity: BaseActivity,
        content: @Composable ProducerScope<LocationEvent>.(onDismissRequest: () -> Unit) -> Unit
    ): Flow<LocationEvent> = callbackFlow {
        // The decor view is the window's root, so the ComposeView added to it sits above the
        // activity's content.
        val decorView = activity.window.decorView as ViewGroup
        val composeView = ComposeView(activity)
        // setContent and addView touch the view tree, so they are switched to Main, because the
        // callbackFlow body runs in whatever context the collector uses.
        withContext(Dispatchers.Main) {
            composeView.setContent {
                // Starts true for each new ComposeView; the hide callback flips it so the Dialog
                // leaves composition along with the view removal.
                var showDialog by remember { mutableStateOf(true) }
                if (showDialog) {
                    content {
                        showDialog = false
                        decorView.removeView(composeView)
                    }
                }
            }
            decorView.addView(composeView)
        }
        // Suspends until a button handler closes the scope or the collector cancels. The removal
        // is posted to the decor view because this block may run off Main, and it also covers
        // cancellation where no handler hid the dialog.
        awaitClose { decorView.post { decorView.removeView(composeView) } }
    }

    @Composable
    private fun PermissionDialogContent(scope: ProducerScope<LocationEvent>, activity: BaseActivity, onDismissRequest: () -> Unit) {
        // Captured outside the Dialog so the override below keeps the screen density and replaces
        // only fontScale.
        val density = LocalDensity.current
        // Both dismiss flags are off and onDismissRequest is empty, so the two buttons are the
        // only way to end this dialog.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            // Font scale is pinned to 1 so the dialog ignores the system font size
            CompositionLocalProvider(LocalDensity provides Density(density.density, fontScale = 1f)) {
                // A transparent full-size surface inset from the system bars. With
                // usePlatformDefaultWidth off, the inner Box can center the card across the whole
                // screen.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding(),
                    color = Color.Transparent
                ) {
                    PermissionDialogBody(scope, activity, onDismissRequest)
                }
            }
        }
    }

    @Composable
    private fun PermissionDialogBody(scope: ProducerScope<LocationEvent>, activity: BaseActivity, onDismissRequest: () -> Unit) {
        Box(contentAlignment = Alignment.Center) {
            // The 20dp padding comes before clip and background, so it acts as a margin around the
            // white card. The padding after background is spacing inside the card.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White)
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.service_location_dialog_title),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = PrimaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    style = DefaultTextStyle
                )
                HeightSpacer(8.dp)
                Text(
                    text = stringResource(id = R.string.service_location_dialog_desc),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = PrimaryColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 21.sp,
                    style = DefaultTextStyle
                )
                HeightSpacer(24.dp)
                // Two equal-weight buttons split the row width with a 10dp gap; cancel is outlined
                // and agree is filled.
                Row {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .border(BorderStroke(1.dp, BorderColor), RoundedCornerShape(4.dp))
                            .singleClickable {
                                dismissAndHide(scope, onDismissRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_cancel),
                            color = SecondaryTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = DefaultTextStyle
                        )
                    }
                    WidthSpacer(10.dp)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(PrimaryColor)
                            .singleClickable {
                                // Agree does not hide the dialog at once; it stays shown while the
                                // permission request runs.
                                launchPermissionRequest(scope, activity, onDismissRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_agree),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = DefaultTextStyle
                        )
                    }
                }
            }
        }
    }

    /**
     * Order matters: the result is queued before close, and a closed channel still delivers
     * elements it already holds. The collector therefore receives false before the flow completes,
     * and any later trySend on the closed channel fails.
     */
    private fun dismissAndHide(scope: ProducerScope<LocationEvent>, onDismissRequest: () -> Unit) {
        scope.trySend(LocationEvent.PermissionResult(false))
        onDismissRequest()
        scope.close()
    }

    private fun launchPermissionRequest(scope: ProducerScope<LocationEvent>, activity: BaseActivity, onDismissRequest: () -> Unit) {
        // Runs in the producer's scope so the permission request can run as a coroutine. The hide
        // callback is switched to Main because it mutates Compose state and removes a view.
        scope.launchSafely {
            val isLocationPermissionGranted = activity.requestLocationPermission()
            scope.trySend(LocationEvent.PermissionResult(isLocationPermissionGranted))
            withContext(Dispatchers.Main) { onDismissRequest() }
            // Closing after the send lets awaitClose in compose return, so the flow completes only
            // after the permission result is queued.
            scope.close()
        }
    }

    @Composable
    private fun TermsDialogContent(scope: ProducerScope<LocationEvent>, locationTermsInfo: LocationTermsInfo, onDismissRequest: () -> Unit) {
        // Captured during composition so the link's click handler, which is not composable, can
        // start the terms activity.
        val context = LocalContext.current
        val density = LocalDensity.current
        // Unlike the permission dialog, a dismiss request here is reported as Canceled.
        Dialog(
            onDismissRequest = { cancelAndHide(scope, onDismissRequest) },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            // Back presses inside the dialog window come here and are reported as Canceled, the
            // only exit besides the two buttons.
            BackHandler { cancelAndHide(scope, onDismissRequest) }
            // Font scale is pinned to 1 so the dialog ignores the system font size
            CompositionLocalProvider(LocalDensity provides Density(density.density, fontScale = 1f)) {
                // The same transparent full-screen surface as before, but the Box below aligns to
                // BottomCenter so the panel sits at the bottom of the screen.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding(),
                    color = Color.Transparent
                ) {
                    TermsDialogBody(scope, locationTermsInfo, context, onDismissRequest)
                }
            }
        }
    }

    @Composable
    private fun TermsDialogBody(
        scope: ProducerScope<LocationEvent>,
        locationTermsInfo: LocationTermsInfo,
        context: Context,
        onDismissRequest: () -> Unit
    ) {
        Box(contentAlignment = Alignment.BottomCenter) {
            // Full width with only the top corners rounded, so the panel's bottom edge meets the
            // inset boundary square.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
                    .background(Color.White)
                    .padding(start = 15.dp, top = 19.dp, end = 15.dp, bottom = 15.dp)
            ) {
                // Falls back field by field: the given info, then LocationTermsInfo.default, then
                // an empty string, so a null title still renders.
                Text(
                    text = locationTermsInfo.title ?: LocationTermsInfo.default.title ?: "",
                    color = PrimaryColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    style = DefaultTextStyle
                )
                HeightSpacer(19.dp)
                Text(
                    text = locationTermsInfo.message ?: LocationTermsInfo.default.message ?: "",
                    color = PrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                    style = DefaultTextStyle
                )
                HeightSpacer(16.dp)
                // A bordered box with the description on the left and the link on the right,
                // pushed apart by WeightSpacer.
                Row(
                    modifier = Modifier
                        .border(BorderStroke(1.dp, BorderColor), RoundedCornerShape(8.dp))
                        .padding(start = 16.dp, top = 15.5.dp, end = 20.dp, bottom = 15.5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = locationTermsInfo.description ?: LocationTermsInfo.default.description!!,
                        color = DescriptionTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        style = DefaultTextStyle
                    )
                    WeightSpacer(1f)
                    // The link label gets an underline drawn behind it. Tapping it opens the terms
                    // screen without closing the dialog or sending any event.
                    Text(
                        text = locationTermsInfo.linkInfo?.text ?: LocationTermsInfo.default.linkInfo!!.text!!,
                        modifier = Modifier
                            .drawBehind { drawDivider(this) }
                            .singleClickable {
                                openTermsActivity(context, locationTermsInfo)
                            },
                        color = LinkColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        style = DefaultTextStyle
                    )
                }
                HeightSpacer(20.dp)
                // Deny is outlined and agree is filled, matching the permission dialog's
                // two-button row.
                Row {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .border(BorderStroke(1.dp, BorderColor), RoundedCornerShape(4.dp))
                            .singleClickable {
                                denyAndHide(scope, onDismissRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.location_terms_dialog_deny),
                            color = SecondaryTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = DefaultTextStyle
                        )
                    }
                    WidthSpacer(10.dp)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(PrimaryColor)
                            .singleClickable {
                                agreeAndHide(scope, onDismissRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.location_terms_dialog_agree),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = DefaultTextStyle
                        )
                    }
                }
            }
        }
    }

    /**
     * The shared exit used by all three terms outcomes: send one TermsResult, hide, then close so
     * the flow completes after delivering it.
     */
    private fun cancelAndHide(scope: ProducerScope<LocationEvent>, onDismissRequest: () -> Unit) {
        scope.trySend(LocationEvent.TermsResult(LocationTermsResult.Canceled))
        onDismissRequest()
        scope.close()
    }

    private fun denyAndHide(scope: ProducerScope<LocationEvent>, onDismissRequest: () -> Unit) {
        // Sent when the user taps the outlined deny button.
        scope.trySend(LocationEvent.TermsResult(LocationTermsResult.Denied))
        onDismissRequest()
        scope.close()
    }

    // Underline drawn along the bottom edge of the link text
    private fun drawDivider(drawScope: DrawScope) {
        // At density 2.0, 1.dp is 2px. The line is drawn at height - 1 with a 2px stroke, so it
        // spans height - 2 to height and sits flush on the bottom edge instead of half outside it.
        val dividerHeight = with(drawScope) { 1.dp.toPx() }
        drawScope.drawLine(
            color = LinkColor,
            start = Offset(0f, drawScope.size.height - (dividerHeight / 2)),
            end = Offset(drawScope.size.width, drawScope.size.height - (dividerHeight / 2)),
            strokeWidth = dividerHeight
        )
    }

    private fun agreeAndHide(scope: ProducerScope<LocationEvent>, onDismissRequest: () -> Unit) {
        // Sent when the user taps the filled agree button.
        scope.trySend(LocationEvent.TermsResult(LocationTermsResult.AgreedNow))
        onDismissRequest()
        scope.close()
    }

    /**
     * Starts the terms activity from the composition's context. The extra carries linkInfo's path,
     * or a fixed path when linkInfo or its path is null.
     */
    private fun openTermsActivity(context: Context, locationTermsInfo: LocationTermsInfo) {
        context.startActivity(
            Intent(context, LocationTermsOfUseActivity::class.java).putExtra(
                "terms_of_use",
                locationTermsInfo.linkInfo?.path ?: "/m/company/locationPolicy.do"
            )
        )
    }
}
