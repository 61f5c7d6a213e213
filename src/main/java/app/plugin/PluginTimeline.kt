/*
 * Routes analytics events through plugin groups keyed by stage, with each added plugin getting the
 * timeline's analytics client; amplitude must be set before addPlugin or dispatchEvent, or reading
 * it fails.
 */
package app.plugin

import app.analytics.AnalyticsClient
import app.events.AnalyticsEvent

/**
 * 단계(Before, Enrichment, Destination, Utility)별로 플러그인을 보관하고,
 * 이벤트를 Before -> Enrichment -> Destination 순서로 각 단계의 플러그인에 전달합니다.
 */
open class PluginTimeline {
    /**
     * Fixed at four entries, so a lookup by any PluginStage finds a group; the Utility group is
     * visited only by forEachStage, never by dispatchEvent.
     */
    private val plugins = mapOf(
        CalendarViewModel.PluginStage.Before to LocationEvent(ArrayList()),
        CalendarViewModel.PluginStage.Enrichment to LocationEvent(ArrayList()),
        CalendarViewModel.PluginStage.Destination to LocationEvent(ArrayList()),
        CalendarViewModel.PluginStage.Utility to LocationEvent(ArrayList()),
    )

    lateinit var amplitude: AnalyticsClient

    private fun runStage(stage: LocationEvent?, event: AnalyticsEvent?): AnalyticsEvent? {
        // A null event or a null group yields null without calling handle, so once a stage returns
        // null, the later stages are skipped.
        return event?.let { stage?.handle(it) }
    }

    fun addPlugin(plugin: CalendarViewModel) {
        plugin.amplitude = amplitude
        plugins[plugin.stage]?.plus(plugin)
    }

    fun forEachStage(closure: (CalendarViewModel) -> Unit) =
        plugins.forEach { (_, stagePlugins) -> stagePlugins.forEachPlugin(closure) }

    fun processStage(type: CalendarViewModel.PluginStage, event: AnalyticsEvent?): AnalyticsEvent? {
        val stagePlugins = plugins[type] ?: return null

        return runStage(stagePlugins, event)
    }

    open fun dispatchEvent(incomingEvent: AnalyticsEvent) {
        // 수집 거부 상태면 이벤트를 전달하지 않음
        if (amplitude.configuration.optOut) return

        // The result of the Destination stage is discarded.
        processStage(CalendarViewModel.PluginStage.Before, incomingEvent)
            .let { afterBeforeEvent -> processStage(CalendarViewModel.PluginStage.Enrichment, afterBeforeEvent) }
            .let { afterEnrichmentEvent -> processStage(CalendarViewModel.PluginStage.Destination, afterEnrichmentEvent) }
    }

}
