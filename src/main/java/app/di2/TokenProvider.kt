/*
 * Declares a single accessor, token(), that returns a TokenUseCase.
 */
package app.di2

import app.auth.TokenUseCase

interface TokenProvider {
  fun token(): TokenUseCase
}
