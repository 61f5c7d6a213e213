package app.di2

import app.auth.AuthUseCase

interface AuthProvider {
  fun auth() : AuthUseCase
}
