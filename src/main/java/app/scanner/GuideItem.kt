package app.scanner

/** One page of the scanner guide: its step number, illustration and title/description strings. */
data class GuideItem(
    val step: Int,
    val imageRes: Int,
    val title: Int,
    val desc: Int,
)
