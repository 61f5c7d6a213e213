package app.action

import android.content.Context
import app.deeplink.DeepLink
import com.ralrivan.presentation.dortalor.history.DortaLorHistoryScreenActivity
import com.ralrivan.presentation.dortalor.join.DortaLorJoinScreenActivity
import com.ralrivan.presentation.dortalor.news.DortaLorNewsScreenActivity
import com.ralrivan.presentation.dortalor.shorts.DortaLorShortsScreenActivity
import com.ralrivan.presentation.dortalor.solution.DortaLorSolutionScreenActivity

// The period tracker's screens as DortaLorAction opens them (`launch`; the screens declare `start`).

fun DortaLorHistoryScreenActivity.Companion.launch(context: Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

fun DortaLorJoinScreenActivity.Companion.launch(context: Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

fun DortaLorNewsScreenActivity.Companion.launch(context: Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

fun DortaLorShortsScreenActivity.Companion.launch(context: Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

fun DortaLorSolutionScreenActivity.Companion.launch(context: Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

fun app.di2.DortaLorRepositoryProvider.getDortaLorRepository() = dortaLorRepository()
