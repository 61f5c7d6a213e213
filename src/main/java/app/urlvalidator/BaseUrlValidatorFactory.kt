package app.urlvalidator

/** The common screen fragment's name for the URL rules' factory. */
typealias BaseUrlValidatorFactory = app.validation.AppValidatorFactory
