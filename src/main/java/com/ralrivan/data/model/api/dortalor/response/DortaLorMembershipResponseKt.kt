/*
 * Copies a membership response into DortaLorMembershipData unchanged, passing a null personalMode
 * straight through.
 */
@file:JvmName("DortaLorMembershipResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorMembershipData

fun DortaLorMembershipResponse.toDortaLorMembershipData(): DortaLorMembershipData {
    return DortaLorMembershipData(
        isDortaLorMember = isDortaLorMember,
        personalMode = personalMode
    )
}
