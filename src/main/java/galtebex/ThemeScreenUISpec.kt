/*
 * Describes one theme screen with its images, texts, colors, URL and a LogEvent, and writes itself
 * into a Parcel by hand. writeToParcel writes the eleven strings in declaration order and then the
 * log, and the Parcel constructor reads them in that same order. A field added or moved on one
 * side must be matched on the other. DrataRexUISpec depends on this to store several screens back
 * to back in one Parcel.
 */
package galtebex

import android.os.Parcel
import android.os.Parcelable
import event.LogEvent

data class ThemeScreenUISpec(
    val id : String,
    val logoImage : String,
    val titleImage: String,
    val naviBarTitleImage : String,
    val description : String,
    val logoAccessibility: String,
    val naviBarLogoAccessibility : String,
    val themeMode : String,
    val url : String,
    val keyColor: String,
    val backgroundColor : String,
    val log : LogEvent
) : Parcelable {
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: "",
        logoImage = parcel.readString() ?: "",
        titleImage = parcel.readString() ?: "",
        naviBarTitleImage = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        logoAccessibility = parcel.readString() ?: "",
        naviBarLogoAccessibility = parcel.readString() ?: "",
        themeMode = parcel.readString() ?: "",
        url = parcel.readString() ?: "",
        keyColor = parcel.readString() ?: "",
        backgroundColor = parcel.readString() ?: "",
        log = kotlinx.parcelize.parcelableCreator<LogEvent>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(logoImage)
        parcel.writeString(titleImage)
        parcel.writeString(naviBarTitleImage)
        parcel.writeString(description)
        parcel.writeString(logoAccessibility)
        parcel.writeString(naviBarLogoAccessibility)
        parcel.writeString(themeMode)
        parcel.writeString(url)
        parcel.writeString(keyColor)
        parcel.writeString(backgroundColor)
        log.writeToParcel(parcel, flags)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThemeScreenUISpec> {
            override fun createFromParcel(parcel: Parcel): ThemeScreenUISpec {
                return ThemeScreenUISpec(parcel)
            }

            override fun newArray(size: Int): Array<ThemeScreenUISpec?> {
                return arrayOfNulls(size)
            }
        }
    }

}
