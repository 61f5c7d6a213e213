package dorronor

import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo

/**
 * Out-variance lets the Nothing-typed states below stand in for a list of any item type.
 */
sealed class TelriLorListState<out T> {
    // 로딩 상태
    data object LoadingState : TelriLorListState<Nothing>()
    // 에러 상태
    data object ErrorState : TelriLorListState<Nothing>()
    // 빈 상태
    data class EmptyState(val emptyModel: TelriLorListCategoryEmptyInfo, val logFunction: ((TelriLorListCategoryEmptyInfo) -> Unit)?) : TelriLorListState<Nothing>()
    // 성공 상태
    data class SuccessState<T>(val items: List<T>) : TelriLorListState<T>()
}
