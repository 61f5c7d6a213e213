/*
 * Tests two ApiResult helpers. unwrapResponse replaces a success's ModernApiResponse envelope with
 * its inner data and keeps an error's throwable. onSuccess runs its action on each success value
 * and emits every result unchanged.
 */
package app.result

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ApiResultKtTest {
    private fun envelope(data: String) = ModernApiResponse("OK", 200, "", data, null)

    @Test
    fun unwrapKeepsTheInnerDataOrTheSameError() {
        assertEquals(ApiResult.SuccessResult("inner"), ApiResult.SuccessResult(envelope("inner")).unwrapResponse())
        val failure = IllegalStateException("down")
        // The cast gives the error the envelope type that unwrapResponse is defined on; assertSame
        // then demands the very same throwable instance.
        val error = (ApiResult.ErrorResult(failure) as ApiResult<ModernApiResponse<String>>).unwrapResponse()
        assertSame(failure, (error as ApiResult.ErrorResult).throwable)
    }

    @Test
    fun onSuccessActsOnSuccessesOnlyAndPassesEveryResultOn() = runBlocking {
        val seen = mutableListOf<Any>()
        val results = listOf(ApiResult.SuccessResult("a"), ApiResult.ErrorResult(RuntimeException()), ApiResult.SuccessResult("b"))
        val passed = flowOf<ApiResult<Any>>(*results.toTypedArray()).onSuccess { seen += it }.toList()
        assertEquals(listOf("a", "b"), seen)
        // Errors pass through in their place, so the collected list equals the input in order.
        assertEquals(results, passed)
    }
}
