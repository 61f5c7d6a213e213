package app.backhandler

/** The page client's error listener (errorview.ErrorPresenter). */
typealias LocationEvent = errorview.LocationEvent
