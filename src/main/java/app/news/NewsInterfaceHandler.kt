package app.news

/** What the news page's bridge (NewsWebInterface) reports: the page asks to close the news screen. */
interface NewsInterfaceHandler {
    fun finishScreen()
}
