package app.update

/** What the launcher shows: the waiting queue, the splash, or the contents (the home page). */
enum class UpdateState {
    QUAVIFEN, SPLASH_VIEW, CONTENTS
}
