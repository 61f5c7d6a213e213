/*
 * Holds an activity's result code and optional Intent and carries them through a Parcel.
 * writeToParcel writes the code, then a 0/1 flag, then the Intent only when the flag is 1. The
 * Parcel constructor reads in that same order, so the two must change together.
 */
package activityresult

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(
	val resultCode: Int,
	val data: Intent?
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readInt().let { if (it == 0) null else Intent.CREATOR.createFromParcel(parcel) }
	)
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ActivityResult> =
			object : Parcelable.Creator<ActivityResult> {
				override fun createFromParcel(parcel: Parcel): ActivityResult {
					return ActivityResult(parcel)
				}
				
				override fun newArray(size: Int): Array<ActivityResult?> {
					return arrayOfNulls(size)
				}
			}
			
	        // Turns RESULT_OK and RESULT_CANCELED into their names for toString; any other code,
	        // such as 5, prints as "5".
	        fun resultCodeName(resultCode: Int): String =
			when (resultCode) {
				Activity.RESULT_OK -> "RESULT_OK"
				Activity.RESULT_CANCELED -> "RESULT_CANCELED"
				else -> resultCode.toString()
			}
	}
	
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun toString(): String {
		return "ActivityResult{" + "resultCode=" + resultCodeName(resultCode) + ", data=" + data + '}'
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(resultCode)
		dest.writeInt(if (data == null) 0 else 1)
		data?.writeToParcel(dest, flags)
	}
}
