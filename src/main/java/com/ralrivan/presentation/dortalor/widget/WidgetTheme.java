package com.ralrivan.presentation.dortalor.widget;

import nd.a_2;
import nd.b_2;
import org.jetbrains.annotations.NotNull;

public enum WidgetTheme {
    SYSTEM,
    LIGHT,
    DARK;
    /**
     * Built once from values() when the class loads; getEntries returns this same instance.
     */
    private static final a_2 entries = b_2.a(values());

    @NotNull
    public static a_2 getEntries() {
        return entries;
    }
}
