package app.ui.tab

import com.ralrivan.data.model.api.ui.TabUISpecResponse

/** The tab mapper (TabStateMapper.kt) under the object name callers use. */
object TabStateMapper {
    fun toTabUiStates(items: List<TabUISpecResponse>): List<TabUiState> = items.toTabUiStates()
}
