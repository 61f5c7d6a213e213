package com.ralrivan.data.datasource

import com.ralrivan.domain.model.dortalor.WidgetTheme
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Every method suspends; the widget store keeps its values in the preference DataStore.
 */
interface HomeDataSource {
    suspend fun loadEvents(): Int
    suspend fun updateItems(items: ArrayList<LocalDate>?, index: Int)
    suspend fun fetchItem(id: String?)
    suspend fun refresh(): Flow<Map<Int, WidgetTheme>>
    suspend fun submitForm(params: Map<*, *>?)
    suspend fun loadNotices(): ArrayList<LocalDate>
    suspend fun loadMenus()
    suspend fun loadHomeData()
    suspend fun loadBanners(): String?
}
