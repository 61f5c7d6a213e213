/*
 * Hosts the personal widget on Glance. provideGlance composes the widget screen and shows the
 * Error content when building that screen throws. If composition fails anyway, onCompositionError
 * lets Glance do its own handling first. It then pushes a plain layout whose container opens
 * MainActivity.
 */
package app.widget.personal

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import app.widget.viewmodel.PendingRequestCode
import com.ralrivan.presentation.home.MainActivity

/**
 * 개인화 위젯 (Glance 기반)
 */
class PersonalWidget : GlanceAppWidget(
    R.layout.widget_normal_personal,
) {
    companion object {}

    override fun onCompositionError(
        context: Context,
        glanceId: GlanceId,
        appWidgetId: Int,
        throwable: Throwable,
    ) {
        super.onCompositionError(context, glanceId, appWidgetId, throwable)
        // The fallback inflates the same layout given to the constructor and wires only the
        // container click, so a tap still opens the app when nothing else renders.
        val views = RemoteViews(context.packageName, R.layout.widget_normal_personal)
        views.setOnClickPendingIntent(R.id.personal_widget_container, buildClickIntent(context))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    override suspend fun provideGlance(
        context: Context,
        glanceId: GlanceId,
    ) {
        provideContent {
            val result = runCatching {
                showPersonalWidgetScreen()
            }
            // 화면 구성 중 오류가 나면 오류 화면으로 대체
            if (result.exceptionOrNull() != null) {
                showPersonalWidgetLinks(WidgetContent.Error())
            }
        }
    }

    private fun buildClickIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "CLICK_PERSONAL_WIDGET"
            data = Uri.parse(widgetUri("home"))
        }
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for this request
        // code. FLAG_IMMUTABLE stops the receiving side from filling in or changing the intent.
        return PendingIntent.getActivity(
            context,
            PendingRequestCode.CLICK.code(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
