/*
 * Holds the theme screen list and an auto-open count, and writes them to a Parcel as the screen
 * count, each screen's fields, then the auto-open count. The Parcel constructor reads them back in
 * that same order, so both sides must change together.
 */
package galtebex

import android.os.Parcel
import android.os.Parcelable

data class DrataRexUISpec(
    val themeScreenList : List<ThemeScreenUISpec>,
    val drataRexAutoOpenCount: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        mutableListOf<ThemeScreenUISpec>().apply {
            // Reads exactly as many screens as the leading int says; for example, 2 means two
            // ThemeScreenUISpec reads come before the count.
            repeat(parcel.readInt()){
                add(ThemeScreenUISpec.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(themeScreenList.size)
        themeScreenList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(drataRexAutoOpenCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DrataRexUISpec> {
            override fun createFromParcel(parcel: Parcel): DrataRexUISpec {
                return DrataRexUISpec(parcel)
            }

            override fun newArray(size: Int): Array<DrataRexUISpec?> {
                return arrayOfNulls(size)
            }
        }
    }
}
