/*
 * These top-level functions take the splash view model's parameter names and pass them by name to
 * the analytics event constructors. The extension properties read TodayWidgetData and its cycle
 * state under other names, and the from functions find CyclePhase and ProfileType values by name.
 */
package app.routes

import app.analytics.dortalor.PersonalModeRecordClick
import app.analytics.dortalor.PersonalModeWidgetClick
import app.analytics.dortalor.WidgetStateEvent
import app.cycle.TodayWidgetData
import app.webview3.CyclePhase
import app.webview3.ProfileType

// The widget-click events and the widget data under the names the splash view model uses.

fun PersonalModeWidgetClick(isDortaLorMember: Boolean, menstrualModeName: String, menstrualCultureTypeName: String, isSyncing: Boolean) =
    PersonalModeWidgetClick(joined = isDortaLorMember, mode = menstrualModeName, userState = menstrualCultureTypeName, loginYn = isSyncing)

/**
 * theme becomes clickSource and screenName becomes entrySource, in the reverse of their parameter
 * order.
 */
fun PersonalModeRecordClick(
    isDortaLorMember: Boolean,
    menstrualModeName: String,
    menstrualCultureTypeName: String,
    theme: String,
    screenName: String,
) = PersonalModeRecordClick(
    joined = isDortaLorMember,
    mode = menstrualModeName,
    userState = menstrualCultureTypeName,
    entrySource = screenName,
    clickSource = theme,
)

/**
 * isSyncing is sent as loggedIn and alertToggle as joined; a null contentId is sent as an empty
 * leftDays.
 */
fun WidgetStateEvent(isSyncing: Boolean, alertToggle: Boolean, contentId: String?) =
    WidgetStateEvent(loggedIn = isSyncing, joined = alertToggle, leftDays = contentId ?: "")

fun TodayWidgetData.isDortaLorMember(): Boolean = isDortaLorMember

/** The day's cycle state (its phase code is the user's cycle state). */
val TodayWidgetData.cycle get() = cycleState

val app.cycle.DailyCycleState.phaseCode: String get() = userMensesCycleState

/**
 * Null when the widget data holds no personal mode.
 */
val TodayWidgetData.profileCode: String? get() = userPersonalMode

fun CyclePhase.Companion.from(name: String?) = findByName(name)

fun ProfileType.Companion.from(name: String?) = findByName(name)
