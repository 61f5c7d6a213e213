/*
 * Retrofit service with two suspending GET calls whose payloads come wrapped in ApiResult and
 * ModernApiResponse.
 */
package api.ui

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.ui.TabUISpecResponse
import com.ralrivan.data.model.api.ui.DrataRexUISpecResponse
import retrofit2.http.GET

interface TabApi {

    /**
     * Tab specs arrive grouped as lists under string keys.
     */
    @GET("/base/api/v2/tabbar/information")
    suspend fun fetchTabBar(): ApiResult<ModernApiResponse<Map<String, List<TabUISpecResponse>>>>

    @GET("/base/api/v2/dratarex/information")
    suspend fun fetchDrataRex(): ApiResult<ModernApiResponse<DrataRexUISpecResponse>>
}
