package com.ralrivan.presentation.dortalor.calendar.symptom

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

// AlertDialog.Builder's members under the short names the symptom screen calls them by.

internal fun AlertDialog.Builder.g(messageId: Int): AlertDialog.Builder = setMessage(messageId)

internal fun AlertDialog.Builder.d(cancelable: Boolean): AlertDialog.Builder = setCancelable(cancelable)

internal fun AlertDialog.Builder.m(textId: Int, listener: (DialogInterface, Int) -> Unit): AlertDialog.Builder =
    setPositiveButton(textId, listener)

internal fun AlertDialog.Builder.i(textId: Int, listener: (DialogInterface, Int) -> Unit): AlertDialog.Builder =
    setNegativeButton(textId, listener)

internal fun AlertDialog.Builder.a(): AlertDialog = create()
