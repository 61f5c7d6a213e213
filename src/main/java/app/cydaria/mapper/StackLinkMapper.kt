package app.cydaria.mapper

import com.ralrivan.presentation.cydaria.data.model.StackRouterStackLink
import com.ralrivan.presentation.cydaria.usecase.CydaRiaModel

/** A route's stack link from remote config as the deep-link resolver reads it (missing values empty). */
object StackLinkMapper {
    fun toStackLink(link: StackRouterStackLink): CydaRiaModel = CydaRiaModel(
        scheme = link.scheme,
        paramKey = link.paramKey.orEmpty(),
        paramValue = link.paramValue.orEmpty(),
        syncSession = link.syncSession ?: false,
        targetList = link.targetPath.orEmpty(),
    )
}
