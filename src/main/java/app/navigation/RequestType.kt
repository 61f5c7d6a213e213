/*
 * Lets the navigation package name the barcode screen's RequestType enum unqualified.
 */
package app.navigation

typealias RequestType = com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
