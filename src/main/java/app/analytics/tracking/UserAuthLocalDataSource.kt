package app.analytics.tracking

/** The signed-in user's hashed member number, sent as the log's user id ([HashedMemberNoStore]). */
interface UserAuthLocalDataSource {
    fun getMemberNo(): String?

    fun setMemberNo(memberNo: String?)
}
