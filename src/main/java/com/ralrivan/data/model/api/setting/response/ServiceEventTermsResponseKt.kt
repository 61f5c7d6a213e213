/*
 * Extension that maps each TermsDescription to a TermsSectionDescription, turning a null
 * sectionName into an empty string and converting sectionDescription with toContentsStyle.
 */
@file:JvmName("ServiceEventTermsResponseKt")

package com.ralrivan.data.model.api.setting.response

import domain.TermsSectionDescription

fun List<TermsDescription>.toDescription() = this.map { termsDescription ->
    TermsSectionDescription(
        sectionName = termsDescription.sectionName ?: "",
        sectionDescription = termsDescription.sectionDescription.toContentsStyle()
    )
}
