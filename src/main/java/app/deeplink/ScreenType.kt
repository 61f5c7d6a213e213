/*
 * Maps a deep link host to a screen and carries each screen through a Parcel by its constant name.
 * fromString matches the host against each path ignoring case, so "HOME" or "Home" gives HOME, and
 * an unmatched host gives null.
 */
package app.deeplink

import android.os.Parcel
import android.os.Parcelable

enum class ScreenType(val path: String) : Parcelable {
    HOME("home"),
    DORTALOR("dortalor"),
    GOODS("goods"),
    ALARM_BOX("telrilor"),
    SETTING("setting"),
    SHUTTER("shutter"),
    SEARCH("search"),
    NORDERIA("norderia"),
    LIVE("live"),
    COMMON("common"),
    THEME("theme");

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        // Writes the constant name rather than path, because createFromParcel rebuilds the value
        // with valueOf on that name.
        p.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR = ScreenTypeCreator()
        fun fromString(host: String): ScreenType? {
            return ScreenType.values().run {
                find { eachScreenType -> eachScreenType.path.equals(host, true) } ?: null
            }
        }
    }

    class ScreenTypeCreator : Parcelable.Creator<ScreenType> {
        override fun createFromParcel(parcel: Parcel): ScreenType {
            // valueOf throws IllegalArgumentException for a name matching no constant.
            return ScreenType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScreenType?> = arrayOfNulls(size)
    }
}
