/*
 * Holds a tab icon as an image URL plus an optional resource id, with its own equality and Parcel
 * handling. writeToParcel and the private Parcel constructor must write and read the fields in the
 * same order. Android rebuilds instances through CREATOR.
 */
package app.ui.tab

import android.os.Parcel
import android.os.Parcelable

class TabIcon(
    val imageUrl: String,
    val iconResId: Int? = null,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TabIcon> = object : Parcelable.Creator<TabIcon> {
            override fun createFromParcel(source: Parcel) = TabIcon(source)
            override fun newArray(size: Int) = arrayOfNulls<TabIcon>(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabIcon) return false

        if (imageUrl != other.imageUrl) return false
        if (iconResId != other.iconResId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        // A null iconResId adds 0, so null and a resource id of 0 hash the same while equals still
        // tells them apart.
        result = 31 * result + (iconResId ?: 0)
        return result
    }

    override fun toString(): String {
        return "TabIconUiState(imageUrl=$imageUrl, iconResId=$iconResId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        // A leading 0/1 flag marks whether the icon resource is present
        if (iconResId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(iconResId)
        }
    }

    private constructor(parcel: Parcel) : this(
        imageUrl = parcel.readString()!!,
        iconResId = with(parcel) {
            // The presence flag is read first, and the second readInt happens only when the flag
            // is non-zero, which mirrors writeToParcel.
            if (readInt() == 0) null else readInt()
        },
    )
}
