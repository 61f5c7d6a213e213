package app.membership

/** Opens the membership barcode screen (app.auth.TokenUseCase) under the name BaseActivity uses. */
typealias TokenUseCase = app.auth.TokenUseCase
