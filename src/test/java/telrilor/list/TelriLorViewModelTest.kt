package telrilor.list

import alarmboxmodel.TelriLorAction
import analytics.store.ReportingApi
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.notification.event.ItemListPage
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import com.ralrivan.waitFor
import dorronor.TelriLorListState
import java.io.IOException
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import telrilor.TelriLorSearch
import telrilor.TelriLorSearcher
import telrilor.repository.TelriLorRepository

/** The inbox's load rules: the error panel and its retry, a failed next page, paging up to the server's total. */
@RunWith(RobolectricTestRunner::class)
class TelriLorViewModelTest {
    /** A server whose pages can fail; 45 notifications in one category. */
    private class Server : TelriLorRepository {
        var down = true
        val pagesAsked = mutableListOf<Int>()
        private val info = TelriLorListCategoryEmptyInfo("", "", "", "", "All", false)

        override suspend fun fetchCategories() =
            flowOf(ApiResult.SuccessResult(listOf(TelriLorListCategory("all", "All", false, info, info))))

        override suspend fun fetchContents(categoryId: String, accessTime: Int) = flow {
            pagesAsked += accessTime
            emit(
                if (down) ApiResult.ErrorResult(IOException("down"))
                else ApiResult.SuccessResult(ItemListPage((accessTime * 30 until minOf(45, accessTime * 30 + 30)).map { item(it) }, 45))
            )
        }

        override fun isAvailable() = true
        override suspend fun fetchAgreementState(uuid: String) = flowOf(ApiResult.SuccessResult(true))
        override suspend fun fetchRawAgreementState(uuid: String) = emptyFlow<Unit>()

        private fun item(n: Int) = TelriLorListItem("P$n", "", "t$n", "", "All", "", false, "/p/$n", "all$n")
    }

    private val logged = mutableListOf<String>()
    private val log = ReportingApi { eventName, _, _, _ -> logged += eventName; flowOf(true) }

    private fun TelriLorViewModel.rows() = (screenState.value as? TelriLorListState.SuccessState)?.items?.filterIsInstance<TelriLorListItem>()?.size

    @Test
    fun errorPanelRetryAFailedPageAndPagingToTheTotal() {
        val server = Server()
        val viewModel = TelriLorViewModel(TelriLorSearcher(server), TelriLorSearch(server), server, log, SavedStateHandle())
        val actions = mutableListOf<TelriLorAction>()
        viewModel.viewModelScope.launch { viewModel.actions.collect { actions += it } }

        // the first load fails: the error panel, logged as a failed call
        waitFor { viewModel.screenState.value == TelriLorListState.ErrorState }
        waitFor { "알림함_API호출실패" in logged }

        // its retry button loads again, logged as the retry
        server.down = false
        viewModel.retry()
        waitFor { viewModel.rows() == 30 }
        assertTrue("알림함_API호출실패_새로고침" in logged)

        // a next page that fails keeps the list shown and asks for a snackbar
        server.down = true
        viewModel.prefetchNextPage()
        waitFor { TelriLorAction.ShowSnackbar in actions }
        assertEquals(30, viewModel.rows())

        // the next page again while the server's total is not reached, then no more
        server.down = false
        viewModel.prefetchNextPage()
        waitFor { viewModel.rows() == 45 }
        assertEquals(1, server.pagesAsked.last())
        val asked = server.pagesAsked.size
        viewModel.prefetchNextPage()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(asked, server.pagesAsked.size)
    }
}
