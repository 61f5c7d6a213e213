/*
 * Parses order JSON delivered by the page bridge and publishes it as a PayAuthDidFinish on a
 * StateFlow that the payment activity observes. Nothing is emitted unless parsing yields an
 * object.
 */
package com.ralrivan.presentation.order

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.webview.jsinterface.model.OrderData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import jsbridge.JsonResultListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import validation.UrlValidator
import app.webfragment.BaseWebViewModel

class OrderPaymentViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    savedStateHandle: SavedStateHandle,
    userRepository: SyncRepository
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle), JsonResultListener {

    /**
     * Null means no result yet. Because StateFlow skips values equal to the current one, a second
     * result with the same url and postData does not reach collectors again.
     */
    private val mutableResult = MutableStateFlow<OrderPaymentResult?>(null)
    val result: StateFlow<OrderPaymentResult?> = mutableResult

    override fun onOrderJsonReceived(json: String) {
        viewModelScope.launch {
            // Malformed JSON throws JsonParseException and becomes null. Gson also returns null
            // for empty input, so in both cases nothing is emitted.
            val response = try {
                Gson().fromJson(json, OrderData::class.java)
            } catch (e: JsonParseException) {
                null
            }
            response?.let {
                mutableResult.emit(
                    OrderPaymentResult.PayAuthDidFinish(
                        url = it.url,
                        postData = it.postData
                    )
                )
            }
        }
    }
}
