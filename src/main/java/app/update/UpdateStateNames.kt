package app.update

/** The launcher's state under the names the home screens read it by. */
typealias UpdateEvent = UpdateState
typealias ScreenEvent = UpdateState
