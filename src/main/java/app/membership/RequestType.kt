package app.membership

/** Why the membership barcode opens (quick menu, a shake, my page): the screen's own enum. */
typealias RequestType = com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
