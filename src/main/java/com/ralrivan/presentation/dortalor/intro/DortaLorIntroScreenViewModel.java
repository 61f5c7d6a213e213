package com.ralrivan.presentation.dortalor.intro;

import androidx.lifecycle.p0_2;

/**
 * Declares no fields or methods; all its behaviour comes from the superclass.
 */
public final class DortaLorIntroScreenViewModel extends p0_2 {
}
