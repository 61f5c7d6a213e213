/*
 * Gives app.webnav.WebNavigationHandler the name UrlValidator inside the validator package.
 */
package validator

typealias UrlValidator = app.webnav.WebNavigationHandler
