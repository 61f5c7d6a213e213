package app.cycle

/**
 * Only isNew is non-null; name, url and tooltip may each be null.
 */
data class DortaLorHomeTabLayoutData
    (
//    안 읽은 글이 있는지 여부
    val isNew: Boolean,
//    게시판 이름
    val name: String?,
//    게시판 이동 URL
    val url: String?,
//    tooltip 설명
    val tooltip: String?

)
