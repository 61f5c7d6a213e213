/*
 * Holds one tab's display state and parcels it by hand. writeToParcel writes the fields in
 * declaration order and nests the layouts written by each TabIcon and by the LogEvent. The private
 * Parcel constructor reads them back in exactly that order.
 */
package app.ui.tab

import android.os.Parcel
import android.os.Parcelable
import event.LogEvent
import kotlinx.parcelize.parcelableCreator

data class TabUiState(
    val id: String,
    val name: String,
    val defaultIcon: TabIcon,
    val selectedIcon: TabIcon,
    val contentsDescription: String,
    val isSelected: Boolean = false,
    val url: String,
    val isRedDotEnabled: Boolean = false,
    val logEvent: LogEvent,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TabUiState> = object : Parcelable.Creator<TabUiState> {
            override fun createFromParcel(source: Parcel) = TabUiState(source)
            override fun newArray(size: Int) = arrayOfNulls<TabUiState>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0, and the constructor treats any non-zero int as true. Moving
     * a write here without moving its matching read shifts every field after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        defaultIcon.writeToParcel(dest, flags)
        selectedIcon.writeToParcel(dest, flags)
        writeString(contentsDescription)
        writeInt(if (isSelected) 1 else 0)
        writeString(url)
        writeInt(if (isRedDotEnabled) 1 else 0)
        logEvent.writeToParcel(dest, flags)
    }

    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        defaultIcon = TabIcon.CREATOR.createFromParcel(parcel),
        selectedIcon = TabIcon.CREATOR.createFromParcel(parcel),
        contentsDescription = parcel.readString()!!,
        isSelected = parcel.readInt() != 0,
        url = parcel.readString()!!,
        isRedDotEnabled = parcel.readInt() != 0,
        logEvent = parcelableCreator<LogEvent>().createFromParcel(parcel),
    )
}
