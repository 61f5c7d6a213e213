/*
 * An AndroidX ViewModel that declares no state or methods beyond those inherited from ViewModel.
 */
package com.ralrivan.presentation.dortalor.join;

import androidx.lifecycle.ViewModel;

public final class DortaLorJoinScreenViewModel extends ViewModel {
}
