package com.ralrivan.data.model.api.setting.response

import k8.c_2

/**
 * sectionName is nullable, while sectionDescription is declared non-null and must always be
 * present.
 */
data class TermsDescription(
    @c_2("sectionName")
    val sectionName: String?,
    @c_2("sectionDescription")
    val sectionDescription: SectionDescription
)
