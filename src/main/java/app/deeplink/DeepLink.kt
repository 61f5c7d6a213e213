package app.deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * 딥링크 관련 정보를 정의해 놓은 클래스
 * @property screenType : 매핑할 화면 타입
 * @property params : 딥링크 스키마에서 요청된 데이터
 * @property clearTop : 이동할 화면 외 상위화면 제거 유무
 * @property targetUrlPath : 이동할 화면 경로
 */
class DeepLink(
    val screenType: ScreenType,
    val params: Map<String, String?>,
    val clearTop: Boolean,
    val targetUrlPath: List<String?>,
) : Parcelable {
    /**
     * Reads in the exact order writeToParcel writes, so both sides must change together.
     */
    constructor(parcel: Parcel) : this(
        ScreenType.CREATOR.createFromParcel(parcel),
        parcel.readInt()
            .let { len ->
                mutableMapOf<String, String?>().also { map ->
                    repeat(len) {
                        // The key is read before its value. Keys must be non-null, while values
                        // may be null.
                        map[parcel.readString()!!] = parcel.readString()
                    }
                }
            },
        parcel.readInt() != 0,
        mutableListOf<String>().also { parcel.readStringList(it) },
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        screenType.writeToParcel(p, flags)
        p.writeInt(params.size)
        params.forEach {
            p.writeString(it.key)
            p.writeString(it.value)
        }
        // Stored as an int and read back as true for any nonzero value.
        p.writeInt(if (clearTop) 1 else 0)
        p.writeStringList(targetUrlPath)
    }

    companion object {
        @JvmField
        val CREATOR = DeepLinkCreator()
    }

    class DeepLinkCreator() : Parcelable.Creator<DeepLink> {
        override fun createFromParcel(parcel: Parcel) = DeepLink(parcel)

        override fun newArray(size: Int): Array<DeepLink?> = arrayOfNulls(size)
    }
}
