package dorronor

import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo
import list.ListEntry

/** What the notification inbox shows: loading, the error panel, an empty category's panel or the list. */
sealed class TelriLorListState {
    // 로딩 상태
    data object LoadingState : TelriLorListState()
    // 에러 상태
    data object ErrorState : TelriLorListState()
    // 빈 상태
    data class EmptyState(val emptyModel: TelriLorListCategoryEmptyInfo, val logFunction: ((String) -> Unit)?) : TelriLorListState()
    // 성공 상태
    data class SuccessState(val items: List<ListEntry>) : TelriLorListState()
}
