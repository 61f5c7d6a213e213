/*
 * Gson-parsed category reply that converts itself into the domain category model. Null strings
 * become empty strings, and the category always starts unselected. The empty-list notice and the
 * push-off notice are both built by one helper, which differs only in the push-off flag.
 */
package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralrivan.common.model.api.ApiResponseModel
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo

@Keep
data class TelriLorCategoryResponse(
    @SerializedName("linkType")
    val linkType: String?,

    @SerializedName("linkTypeName")
    val linkTypeName: String?,

    // 알림센터 푸시 미수신 시 수신 동의 유도 영역
    @SerializedName("pushOff")
    val pushOff: PushInfo?,

    // 알림 비어있는 경우
    @SerializedName("pushEmpty")
    val pushEmpty: PushInfo?,
) : ApiResponseModel {

    fun mapToTelriLorCategory(): TelriLorListCategory =
        TelriLorListCategory(
            categoryType = linkType.orEmpty(),
            categoryName = linkTypeName.orEmpty(),
            isSelected = false,
            emptyInfo = pushEmpty.toTelriLorListCategoryNotice(isOnboardingType = false),
            pushOffInfo = pushOff.toTelriLorListCategoryNotice(isOnboardingType = true),
        )

    /**
     * Also works on a null receiver, giving a notice whose text fields are all empty. categoryName
     * comes from the enclosing response, not from PushInfo. For example, a null pushOff with
     * linkTypeName "Orders" still yields categoryName "Orders" and isPushOff true.
     */
    private fun PushInfo?.toTelriLorListCategoryNotice(
        isOnboardingType: Boolean
    ): TelriLorListCategoryEmptyInfo =
        TelriLorListCategoryEmptyInfo(
            title = this?.title.orEmpty(),
            content = this?.contents.orEmpty(),
            buttonText = this?.linkText.orEmpty(),
            linkUrl = this?.linkUrl.orEmpty(),
            categoryName = linkTypeName.orEmpty(),
            isPushOff = isOnboardingType
        )
}
