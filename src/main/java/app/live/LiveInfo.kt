/*
 * Carries content info with two flags, timer time and on-air time, and a Long time difference
 * until live, written to a Parcel as two strings, two Ints and a Long.
 */
package app.live

import android.os.Parcel
import android.os.Parcelable

data class LiveInfo constructor(
    val contentInfo: JaldeRoContentData,
    val isTimerTime: Boolean,
    val isOnAirTime: Boolean,
    val timeDiffUntilLive: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Content is written inline, not as a nested Parcelable, so it is read back with
        // JaldeRoContentData.createFromParcel.
        contentInfo.writeToParcel(dest, flags)
        // Booleans are written as Ints, 1 for true and 0 for false; createFromParcel treats any
        // nonzero value as true.
        dest.writeInt(if (isTimerTime) 1 else 0)
        dest.writeInt(if (isOnAirTime) 1 else 0)
        dest.writeLong(timeDiffUntilLive)
    }

    companion object CREATOR : Parcelable.Creator<LiveInfo> {
        override fun createFromParcel(parcel: Parcel): LiveInfo {
            // The read order must mirror writeToParcel: content strings, then the timer flag, the
            // on-air flag and the Long.
            return LiveInfo(
                JaldeRoContentData.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LiveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
