/*
 * Profile kinds; findByName ignores case and returns null for unknown or null names.
 */
package app.webview3

enum class ProfileType {
    DEFAULT,
    TEEN,
    LOVE_DAY;

    companion object {
        fun findByName(name: String?) : ProfileType? {
            return ProfileType.entries.firstOrNull { it.name.equals(name, true) }
        }
    }
}
