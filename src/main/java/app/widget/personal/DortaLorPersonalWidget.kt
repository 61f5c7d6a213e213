/*
 * Renders a Glance home-screen widget. personalWidgetScreen pulls repositories from the
 * application's Hilt graph, turns the observed profile and the isSyncing flag into a WidgetContent
 * through ContentMapper, and hands that content with three deep-link strings to
 * personalWidgetLinks. That function draws a clickable background card and branches on the
 * WidgetContent subtype into personalWidgetContent, which stacks topSection and, when either
 * button flag is set, bottomSection. Each click target is an explicit MainActivity intent with
 * action CLICK_PERSONAL_WIDGET, a WIDGET_TYPE extra and a data Uri built by buildWidgetUri. All
 * text passes through noBreakSpaceText.
 */
package app.widget.personal

import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentSize
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.home.MainActivity
import app.di2.UserRepositoryProvider
import app.di2.OrderRepositoryProvider
import app.deeplink.ScreenType
import app.deeplink.UrlParam
import app.url.ServerUrls
import dagger.hilt.android.EntryPointAccessors

private fun buildWidgetUri(
    type: String
): String {
    return Uri.Builder()
        .scheme("appscreen")
        .authority(ScreenType.DORTALOR.path)
        .appendQueryParameter(UrlParam.URL.path, ServerUrls.dortalorUrl() + "?t_page=위젯&t_click=DORTALOR_퍼스널모드위젯_클릭")
        .appendQueryParameter(UrlParam.TYPE.path, type)
        .toString()
}

@Composable
private fun personalWidgetScreen() {
    // remember keeps this entry-point lookup to the first composition instead of repeating it on
    // every recomposition, as do the two remembers below. Both lookups go through
    // APPlication.instance, so that instance must exist before the widget composes.
    val orderRepository = remember {
        EntryPointAccessors.fromApplication(
            APPlication.instance,
            OrderRepositoryProvider::class.java
        ).orderRepository()
    }
    val syncRepository = remember {
        EntryPointAccessors.fromApplication(
            APPlication.instance,
            UserRepositoryProvider::class.java
        ).userRepository()
    }
    val contentMapper = remember { ContentMapper() }

    // A plain call rather than a collected flow, unlike the profile below. Its result reaches the
    // mapper as widgetEnabled.
    val isSuccess = syncRepository.isSyncing()
    // collectAsState without an initial value is the StateFlow overload, so observeProfile already
    // holds a current value, and each new value recomposes the widget.
    val uiState by orderRepository
        .observeProfile()
        .collectAsState()
    val context = LocalContext.current

    // The three links differ only in their type: home for the whole card, calendar-edit for the
    // period button and record-symptom for the symptom button.
    personalWidgetLinks(
        contentMapper.toContent(
            context = context,
            data = uiState,
            widgetEnabled = isSuccess
        ),
        buildWidgetUri("home"),
        buildWidgetUri("calendar-edit"),
        buildWidgetUri("record-symptom")
    )
}

/**
 * With the "" defaults, every intent built here and in bottomSection gets an empty data Uri.
 */
@Composable
private fun personalWidgetLinks(
    widgetContent: WidgetContent,
    homeUrl: String = "",
    calendarUrl: String = "",
    symptomUrl: String = ""
) {
    val context = LocalContext.current
    // Tapping the card opens MainActivity with WIDGET_TYPE TYPE_HOME and the home link as data.
    // Intent.filterEquals ignores extras, so among intents sharing this action it is the data Uri
    // that tells them apart.
    val intent = Intent(context, MainActivity::class.java).apply {
        action = "CLICK_PERSONAL_WIDGET"
        putExtra(
            "WIDGET_TYPE",
            "TYPE_HOME"
        )
        data = homeUrl.toUri()
    }

    // The card has a fixed 155dp height with 20dp rounded corners. The background image fills it
    // with Crop, so the picture is scaled to cover the card and its edges are clipped, not
    // stretched.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(155.dp)
            .cornerRadius(20.dp)
            .clickable(actionStartActivity(intent))
    ) {
        Image(
            provider = ImageProvider(widgetContent.backgroundResId),
            contentDescription = "",
            modifier = GlanceModifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Only Content carries a date and button flags. Error and Default both resolve title and
        // description from string resources and pass an empty date with both flags false, so they
        // show a bold title and no button row.
        when (widgetContent) {
            is WidgetContent.Content -> {
                personalWidgetContent(
                    widgetContent.title,
                    widgetContent.description,
                    widgetContent.lastWidgetInputDate,
                    widgetContent.tintResId,
                    widgetContent.showSymptomButton,
                    widgetContent.showPeriodButton,
                    symptomUrl,
                    calendarUrl
                )
            }

            is WidgetContent.Error -> {
                personalWidgetContent(
                    context.getString(widgetContent.titleResId),
                    context.getString(widgetContent.descriptionResId),
                    "",
                    widgetContent.tintResId,
                    false,
                    false,
                    symptomUrl,
                    calendarUrl
                )
            }

            is WidgetContent.Default -> {
                personalWidgetContent(
                    context.getString(widgetContent.titleResId),
                    context.getString(widgetContent.descriptionResId),
                    "",
                    widgetContent.tintResId,
                    false,
                    false,
                    symptomUrl,
                    calendarUrl
                )
            }
        }
    }
}

@Composable
private fun personalWidgetContent(
    title: String,
    description: String,
    lastWidgetInputDate: String = "",
    @ColorRes tintResId: Int,
    showSymptomButton: Boolean,
    showPeriodButton: Boolean,
    symptomUrl: String,
    calendarUrl: String
) {
    // Centres the text block and the optional button row vertically inside the 16dp padding.
    Column(
        modifier = GlanceModifier.padding(16.dp).fillMaxSize(),
        verticalAlignment = Alignment.Vertical.CenterVertically
    ) {
        topSection(
            title,
            description,
            lastWidgetInputDate
        )

        if (showSymptomButton || showPeriodButton) {
            bottomSection(
                tintResId = tintResId,
                showSymptomButton = showSymptomButton,
                showPeriodButton = showPeriodButton,
                symptomUrl = symptomUrl,
                calendarUrl = calendarUrl
            )
        }
    }
}

@Composable
private fun topSection(
    title: String,
    description: String,
    lastWidgetInputDate: String
) {
    Column(
        modifier = GlanceModifier.width(208.dp)
    ) {
        // An empty date means one bold title line. Otherwise the title turns regular and the date
        // beside it takes the bold weight, each held to one line.
        if (lastWidgetInputDate.isEmpty()) {
            noBreakSpaceText(
                title,
                TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                1
            )
        } else {
            Row {
                noBreakSpaceText(
                    title,
                    TextStyle(fontSize = 18.sp),
                    1
                )
                Spacer(
                    modifier = GlanceModifier.size(4.dp)
                )
                noBreakSpaceText(
                    lastWidgetInputDate,
                    TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                    1
                )
            }
        }

        Spacer(
            modifier = GlanceModifier.size(4.dp)
        )

        // The description has no line cap and sits under the title within the fixed 208dp width.
        noBreakSpaceText(
            description,
            TextStyle(fontSize = 12.sp)
        )
    }
}

@Composable
private fun bottomSection(
    @ColorRes tintResId: Int,
    showSymptomButton: Boolean,
    showPeriodButton: Boolean,
    symptomUrl: String,
    calendarUrl: String
) {
    val context = LocalContext.current
    // The symptom button comes before the period button. The 8dp spacer follows the symptom button
    // whenever it shows, even when the period button is hidden.
    Row(
        modifier = GlanceModifier
            .padding(top = 16.dp)
    ) {
        if (showSymptomButton) {
            val symptom = context.getString(R.string.dortalor_personal_widget_button_label_symptom)
            // Uses the same action as the card intent but sends TYPE_SYMPTOM and the
            // record-symptom link. The period intent below sends TYPE_CALENDAR and the
            // calendar-edit link instead.
            val intent2 = Intent(context, MainActivity::class.java).apply {
                action = "CLICK_PERSONAL_WIDGET"
                putExtra(
                    "WIDGET_TYPE",
                    "TYPE_SYMPTOM"
                )
                data = symptomUrl.toUri()
            }
            imageTextButton(
                symptom,
                R.drawable.ic_personal_widget_symptom,
                tintResId,
                actionStartActivity(intent2)
            )

            Spacer(modifier = GlanceModifier.size(8.dp))
        }

        if (showPeriodButton) {
            val period = context.getString(R.string.dortalor_personal_widget_button_label_period)
            val intent1 = Intent(context, MainActivity::class.java).apply {
                action = "CLICK_PERSONAL_WIDGET"
                putExtra(
                    "WIDGET_TYPE",
                    "TYPE_CALENDAR"
                )
                data = calendarUrl.toUri()
            }
            imageTextButton(
                period,
                R.drawable.ic_personal_widget_period,
                tintResId,
                actionStartActivity(intent1)
            )
        }
    }
}

@Composable
private fun imageTextButton(
    title: String,
    @DrawableRes imageRes: Int,
    @ColorRes tintResId: Int,
    onClick: Action
) {
    Box(
        modifier = GlanceModifier
            // button background drawable
            .background(ImageProvider(2131165696))
            .clickable(onClick)
    ) {
        Row(
            modifier = GlanceModifier
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // The colour resource is resolved through the widget's context, and this one provider
            // tints both the icon and the label, so the two always match.
            val tint = ColorProvider(
                Color(
                    context.getColor(
                        tintResId
                    )
                )
            )
            Image(
                provider = ImageProvider(imageRes),
                contentDescription = "",
                modifier = GlanceModifier.wrapContentSize(),
                colorFilter = ColorFilter.tint(tint)
            )
            Spacer(
                modifier = GlanceModifier.size(4.dp)
            )
            noBreakSpaceText(
                title,
                TextStyle(color = tint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Replaces every ordinary space with U+00A0, a no-break space, so the layout cannot wrap at
 * spaces; "a b" becomes a single unbroken run. maxLines defaults to Int.MAX_VALUE, which sets no
 * cap.
 */
@Composable
private fun noBreakSpaceText(
    text: String,
    style: TextStyle,
    maxLines: Int = Int.MAX_VALUE,
    modifier: GlanceModifier = GlanceModifier
) {
    Text(
        text = text.replace(
            " ",
            "\u00a0"
        ),
        modifier = modifier,
        style = style,
        maxLines = maxLines
    )
}

// The widget's screen, links and deep link under the names PersonalWidget calls them by.
@Composable
internal fun showPersonalWidgetScreen() = personalWidgetScreen()

/**
 * Passing only the content leaves all three link strings at their "" defaults.
 */
@Composable
internal fun showPersonalWidgetLinks(widgetContent: WidgetContent) = personalWidgetLinks(widgetContent)

/**
 * Returns buildWidgetUri's result unchanged, so "home" yields the same link the card uses.
 */
internal fun widgetUri(type: String): String = buildWidgetUri(type)
