/*
 * Picks a BackgroundStyle for a profile type and cycle phase, with resolveCycleState as the only
 * public entry point. It returns DefaultStyle unless personal mode is on and the repository
 * reports synced. In that case it combines an integer id from the phase/profile lookups with the
 * background color and image of the cached theme whose mensesCycleState equals the phase name.
 * Only when all three are non-null is the result SuccessStyle; otherwise it is ErrorStyle. No
 * state is kept between calls.
 */
package app.presentation.cycle

import util.PairFactory
import app.cycle.PersonalModeTheme
import app.webview3.BackgroundStyle
import app.webview3.CyclePhase
import app.webview3.ProfileType
import com.ralrivan.data.repository.SyncRepository
import app.logging.AppLogger

class CycleThemeResolver @javax.inject.Inject constructor(private val userRepository: SyncRepository) {

    /**
     * Phases fall into four groups, and each group delegates to one per-profile lookup. For
     * example, OVULATION_DAY with TEEN goes through resolveImageRes and yields 2131755026. A null
     * or unlisted phase, or an unlisted profile, yields null, which later forces ErrorStyle.
     */
    private fun resolveThemeResId(profileType: ProfileType?, cyclePhase: CyclePhase?): Int? =
        when (cyclePhase) {
            CyclePhase.EXPECTED_MENSE_DATE, CyclePhase.MENSTRUATING, CyclePhase.MENSE_DELAY -> resolveAccentRes(profileType)
            CyclePhase.POST_MENSE_PRE_FERTILE, CyclePhase.POST_OVULATION_FERTILE, CyclePhase.COMMON -> resolveBackgroundRes(profileType)
            CyclePhase.PRE_OVULATION_FERTILE, CyclePhase.OVULATION_DAY -> resolveImageRes(profileType)
            CyclePhase.POST_FERTILE_PRE_PMS, CyclePhase.PMS -> resolveTextRes(profileType)
            else -> null
        }

    private fun resolveTextRes(profileType: ProfileType?) = when(profileType) {
        ProfileType.DEFAULT -> 2131755017
        ProfileType.TEEN -> 2131755025
        ProfileType.LOVE_DAY -> 2131755021
        else -> null
    }

    private fun resolveImageRes(profileType: ProfileType?) = when(profileType) {
        ProfileType.DEFAULT -> 2131755018
        ProfileType.TEEN -> 2131755026
        ProfileType.LOVE_DAY -> 2131755022
        else -> null
    }

    private fun resolveBackgroundRes(profileType: ProfileType?) = when(profileType) {
        ProfileType.DEFAULT -> 2131755016
        ProfileType.TEEN -> 2131755024
        ProfileType.LOVE_DAY -> 2131755020
        else -> null
    }

    private fun resolveAccentRes(profileType: ProfileType?) = when(profileType) {
        ProfileType.DEFAULT -> 2131755019
        ProfileType.TEEN -> 2131755027
        ProfileType.LOVE_DAY -> 2131755023
        else -> null
    }

    private fun findStateTexts(cyclePhase: CyclePhase?, themes: List<PersonalModeTheme>): Pair<String?, String?> {
        // Matching is by enum name string, so a null phase matches only a theme whose
        // mensesCycleState is null. With no match, both halves of the pair are null.
        val currentTheme = themes.find { it.mensesCycleState == cyclePhase?.name }
        return PairFactory.create(currentTheme?.backgroundColor, currentTheme?.backgroundImage)
    }

    fun resolveCycleState(profileType: ProfileType?, cyclePhase: CyclePhase?, isPersonalMode: Boolean, cachedPersonalThemeList: List<PersonalModeTheme>): BackgroundStyle {
        AppLogger.debug(TAG, "$isPersonalMode $profileType $cyclePhase $cachedPersonalThemeList")
        // This check runs before the sync check: personal mode with a known phase but no profile
        // type gives DefaultStyle even when synced.
        if (isPersonalMode && profileType == null && cyclePhase != null) return BackgroundStyle.DefaultStyle.instance
        return if (userRepository.isSynced() && isPersonalMode) {
            val resId = resolveThemeResId(profileType, cyclePhase)
            val (bgColor, bgImg) = findStateTexts(cyclePhase, cachedPersonalThemeList)
            // A matching theme that lacks either its color or its image still yields ErrorStyle,
            // as does a phase outside the mapping.
            if (resId != null && bgColor != null && bgImg != null) BackgroundStyle.SuccessStyle(resId, bgColor, bgImg)
            else BackgroundStyle.ErrorStyle.instance
        } else BackgroundStyle.DefaultStyle.instance
    }

    companion object {
        private val TAG = CycleThemeResolver::class.simpleName
    }
}
