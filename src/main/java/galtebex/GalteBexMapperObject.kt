package galtebex

import com.ralrivan.data.model.api.ui.DrataRexUISpecResponse

/** The DTO → UISpec mappers (GalteBexMapper.kt) under the object name callers use. */
object GalteBexMapper {
    fun toDrataRexUISpec(response: DrataRexUISpecResponse): DrataRexUISpec = response.toDrataRexUISpec()
}

val DrataRexUISpec.themeScreens: List<ThemeScreenUISpec> get() = themeScreenList
