/*
 * Pairs content info with three time strings, for the countdown start, the live start and the live
 * finish, and writes them flat to a Parcel.
 */
package app.live

import android.os.Parcel
import android.os.Parcelable

data class JaldeRoData(
    val contentInfo: JaldeRoContentData,
    val countdownStartTime: String,
    val liveStartTime: String,
    val liveFinishTime: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The two content strings go inline ahead of the times, so createFromParcel must rebuild
        // the content before it reads the three times.
        contentInfo.writeToParcel(dest, flags)
        dest.writeString(countdownStartTime)
        dest.writeString(liveStartTime)
        dest.writeString(liveFinishTime)
    }

    companion object CREATOR : Parcelable.Creator<JaldeRoData> {
        override fun createFromParcel(parcel: Parcel): JaldeRoData {
            // Reads in write order, and any null string from the Parcel throws.
            return JaldeRoData(
                JaldeRoContentData.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JaldeRoData?> {
            return arrayOfNulls(size)
        }
    }
}
