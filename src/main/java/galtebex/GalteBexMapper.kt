/*
 * Converts server UI spec responses into the Parcelable DrataRex and theme screen specs, replacing
 * each missing value with a default so the results hold no nulls.
 */
package galtebex

import app.config.ThemeScreenRegistry
import com.ralrivan.data.model.api.ui.DrataRexUISpecResponse
import com.ralrivan.data.model.api.ui.ThemeScreenUISpecResponse
import event.EventProperty
import event.LogEvent

/*
 *  서버 DTO -> DrataRex 컨텐츠 UISpec 변환 유틸
 * */

/**
 *  ThemeScreenUISpecResponse DTO -> ThemeScreenUISpec 변환
 *
 *  @receiver 테마 화면 컨텐츠 스펙 DTO
 *
 *  @return 테마 화면 컨텐츠 UISpec
 * */
fun ThemeScreenUISpecResponse?.toThemeScreenUISpec() : ThemeScreenUISpec {
    // A null receiver gives a spec whose strings are all empty and whose log has an empty event
    // name and empty sources.
    val id =  this?.id ?: ""
    val logoImage = this?.logoImage ?: ""
    val titleImage = this?.titleImage ?: ""
    val naviBarTitleImage = this?.naviBarTitleImage ?: ""
    val description = this?.description ?: ""
    val logoAccessibility = this?.logoAccessibility ?: ""
    val naviBarLogoAccessibility = this?.naviBarLogoAccessibility ?: ""
    val themeMode = this?.themeMode ?: ""
    val url = this?.url ?: ""
    val keyColor = this?.keyColor ?: ""
    val backgroundColor = this?.backgroundColor ?: ""
    val eventName =this?.log?.eventName ?: ""
    val entrySource = this?.log?.property?.entrySource ?: ""
    val clickSource = this?.log?.property?.clickSource ?: ""
    // A missing log or property still yields an EventProperty, with empty entry and click sources.
    val property = EventProperty(entrySource,clickSource)
    val log = LogEvent(eventName,property)

    return ThemeScreenUISpec(
        id,
        logoImage,
        titleImage,
        naviBarTitleImage,
        description,
        logoAccessibility,
        naviBarLogoAccessibility,
        themeMode,
        url,
        keyColor,
        backgroundColor,
        log
    )
}


/**
 *  DrataRexUISpecResponse DTO -> DrataRexUISpec 변환
 *
 *  @receiver 드로어 컨텐츠 스펙 DTO
 *
 *  @return 드로어 컨텐츠 UISpec
 * */
fun DrataRexUISpecResponse.toDrataRexUISpec(): DrataRexUISpec {
    // Only a null themeScreenList falls back to the screens from ThemeScreenRegistry; an empty
    // list stays empty. A null auto-open count becomes -1.
    return DrataRexUISpec(
        themeScreenList = themeScreenList?.map { it.toThemeScreenUISpec() } ?: ThemeScreenRegistry.INSTANCE.themeScreens.map { it.toThemeScreenUISpec() },
        drataRexAutoOpenCount = drataRexAutoOpenCount ?: -1
    )
}
