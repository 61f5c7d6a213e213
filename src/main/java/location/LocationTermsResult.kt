package location

/** Outcome of the location-terms step of a web location request. */
enum class LocationTermsResult {
    NotLoggedIn,
    AlreadyAgreed,
    AgreedNow,
    Denied,
    Canceled,
    Error,
}
