package com.ralrivan.data.model.api.location

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * All fields may be null, so callers must handle a partial response. The wire key "link" maps to
 * linkInfo.
 */
@Keep
data class LocationTermsInfo(
    @SerializedName("title")
    val title: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("link")
    val linkInfo: LinkInfo?,
) : ApiResponseModel {

    /**
     * The default's link carries both a full url and the relative path of the same policy page.
     */
    companion object {
        // Fallback terms shown when no terms info is available
        val default = LocationTermsInfo(
            title = "위치 서비스 동의가 필요해요",
            message = "근처 매장을 찾으려면 위치 서비스 이용 동의가 필요해요.\\n다음 화면에서 허용을 눌러 동의해주세요.",
            description = "[선택] 위치기반 서비스 이용 약관",
            linkInfo = LinkInfo(
                text = "약관보기",
                url = "https://m.store.example/m/company/locationPolicy.do",
                path = "/m/company/locationPolicy.do"
            ),
        )
    }
}
