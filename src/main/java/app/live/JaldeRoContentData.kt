/*
 * Holds a target URL and a title, and writes them to a Parcel as two strings that CREATOR reads
 * back in the same order; JaldeRoData and LiveInfo embed it by calling these methods directly.
 */
package app.live

import android.os.Parcel
import android.os.Parcelable

data class JaldeRoContentData(
    val targetUrl: String,
    val liveContentTitle: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(targetUrl)
        dest.writeString(liveContentTitle)
    }

    companion object CREATOR : Parcelable.Creator<JaldeRoContentData> {
        override fun createFromParcel(parcel: Parcel): JaldeRoContentData {
            // Strings are read in write order, and a null string from the Parcel throws here.
            return JaldeRoContentData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JaldeRoContentData?> {
            return arrayOfNulls(size)
        }
    }
}
