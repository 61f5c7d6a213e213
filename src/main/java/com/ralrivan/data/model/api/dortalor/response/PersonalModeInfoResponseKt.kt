/*
 * Maps a PersonalModeInfoResponse onto PersonalModeInfoData, turning each theme response into a
 * PersonalModeTheme and passing the other fields through unchanged. JvmName sets the name of the
 * generated Java class.
 */
@file:JvmName("PersonalModeInfoResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.cycle.PersonalModeInfoData
import app.cycle.PersonalModeTheme

fun PersonalModeInfoResponse.toPersonalModeInfoData(): PersonalModeInfoData = PersonalModeInfoData(
    personalModeThemes = personalModeThemeResponses?.map {
        PersonalModeTheme(
            backgroundColor = it.backgroundColor,
            backgroundImage = it.backgroundImage,
            mensesCycleState = it.mensesCycleState
        )
    },
    userPersonalMode = userPersonalMode,
    isDortaLorMember = isDortaLorMember,
    userMensesCycleState = userMensesCycleState
)
