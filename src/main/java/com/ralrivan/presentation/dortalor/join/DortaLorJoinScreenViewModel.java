package com.ralrivan.presentation.dortalor.join;

import androidx.lifecycle.p0_2;

/**
 * Adds nothing of its own; behaviour comes entirely from the superclass.
 */
public final class DortaLorJoinScreenViewModel extends p0_2 {
}
