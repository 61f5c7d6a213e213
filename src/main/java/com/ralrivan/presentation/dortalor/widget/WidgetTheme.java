/*
 * Defines three widget theme constants and exposes them as a Kotlin EnumEntries list.
 */
package com.ralrivan.presentation.dortalor.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum WidgetTheme {
    SYSTEM,
    LIGHT,
    DARK;
    /**
     * Built once from values(), so it keeps declaration order: SYSTEM, LIGHT, DARK.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }
}
