package app.config2

/** Pages where the intro pop-up may be shown (the pop-up is held back elsewhere). */
val AppConfig.excludedPages: List<String> get() = introPopupPresentingUrlList
