/*
 * Supports a server-selection dialog by building fixed groups of preset servers from constants and
 * tracking which preset, if any, matches the current address. The shared address lives in
 * WebUrlPolicy.address. observeAddress copies stored values from the repository into it.
 * saveAddress sets it at once and then persists it through the repository. Both initial UI states
 * read that shared address only once, when the view model is constructed.
 */
package com.ralrivan.presentation.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import constants.ServerConstants
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.MutableStateFlow
import app.logging.AppLogger
import repository.AppConfigRepository
import server.ServerGroup
import server.ServerItem
import androidx.compose.runtime.mutableStateOf
import web.WebUrlPolicy

class ChooseServerViewModel(private val appConfigRepository: AppConfigRepository) : ViewModel() {

    /**
     * Holds the address of the first preset, in group order, that the current address contains, or
     * null when none matches.
     */
    val selectedServer = mutableStateOf(findCurrentServer()?.address)
    /**
     * Stays empty when a preset matches; otherwise it is prefilled with the raw current address
     * for manual entry.
     */
    val addressText = mutableStateOf(resolveAddress())
    val addressInput = MutableStateFlow("")
    val serverGroups: List<ServerGroup> get() = SERVER_GROUPS

    private fun findCurrentServer(): ServerItem? {
        val allServers = SERVER_GROUPS.flatMap { it.servers }
        // A substring test, so a stored address with an extra path still matches its preset.
        return allServers.find { WebUrlPolicy.address.contains(it.address) }
    }

    private fun resolveAddress(): String {
        return if (findCurrentServer() != null) "" else WebUrlPolicy.address
    }

    /**
     * Runs until viewModelScope is cancelled, overwriting the shared address on every emission.
     */
    fun observeAddress() {
        launchSafely(viewModelScope) {
            appConfigRepository.observeAddress().collect {
                WebUrlPolicy.address = it
            }
        }
    }

    fun saveAddress(address: String) {
        // Set before persisting, so a false result is only logged and the in-memory address is
        // kept.
        WebUrlPolicy.address = address
        launchSafely(viewModelScope) {
            appConfigRepository.updateAddress(address).collect { result ->
                if (!result) {
                    AppLogger.log("not saved server address")
                }
            }
        }
    }

    companion object {
        private val SERVER_GROUPS = try {
            listOf(
                ServerGroup("상용", listOf(ServerItem("PROD", "https://ma.store.example"))),
                ServerGroup(
                    ServerConstants.SERVER_ARR1[0].formatServerName(),
                    ServerConstants.SERVER_ARR1.map { address ->
                        ServerItem(address.formatServerName(), address)
                    }.toList()
                ),
                ServerGroup(
                    ServerConstants.SERVER_ARR2[0].formatServerName(),
                    ServerConstants.SERVER_ARR2.map { address ->
                        ServerItem(address.formatServerName(), address)
                    }.toList()
                ),
                ServerGroup("직접 입력", emptyList())
            )
        } catch (e: Exception) {
            // A name that throws during building, for example an address with no dot after index
            // 10, leaves the dialog with no groups at all.
            listOf()
        }

        // Display name of a server: the address from index 10 up to the first dot, upper-cased.
        private fun String.formatServerName(): String =
            substring(10, indexOf(".")).uppercase()
    }
}
