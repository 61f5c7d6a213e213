/*
 * Exposes the login state to the Shorts screen by reading the user repository.
 */
package com.ralrivan.presentation.magazine.shorts

import androidx.lifecycle.ViewModel
import ia.UserRepository

/**
 * 매거진 > Shorts ViewModel
 * */
class MagazineShortsViewModel(
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Computed on every read and never cached, so it always reflects the repository's current
     * answer.
     */
    val isLoggedIn: Boolean
        get() = userRepository.isLoggedIn()
}
