/*
 * An AndroidX ViewModel that declares no state or methods beyond those inherited from ViewModel.
 */
package com.ralrivan.presentation.dortalor.intro;

import androidx.lifecycle.ViewModel;

public final class DortaLorIntroScreenViewModel extends ViewModel {
}
