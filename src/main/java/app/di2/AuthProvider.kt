/*
 * Declares a single accessor, auth(), that returns an AuthUseCase.
 */
package app.di2

import navigation.AuthUseCase

interface AuthProvider {
  fun auth() : AuthUseCase
}
