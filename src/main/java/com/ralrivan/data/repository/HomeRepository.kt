package com.ralrivan.data.repository

import app.cycle.PeriodData
import com.ralrivan.core.network.ApiResult
import com.ralrivan.domain.model.dortalor.WidgetTheme
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Shares eight method signatures with HomeDataSource, lacks its refresh, and adds observeHome and
 * refreshHome; all but observeHome suspend.
 */
interface HomeRepository {
    suspend fun fetchItem(id: String?)
    suspend fun loadMenus()
    suspend fun updateItems(items: ArrayList<LocalDate>, index: Int)
    suspend fun loadHomeData()
    suspend fun loadBanners(): String?
    suspend fun submitForm(params: Map<Int, WidgetTheme>)
    suspend fun loadEvents(): Int
    suspend fun loadNotices(): ArrayList<LocalDate>
    fun observeHome(): Flow<ApiResult<PeriodData>>
    suspend fun refreshHome(): Flow<Map<Int, WidgetTheme>>
}
