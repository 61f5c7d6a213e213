package app.cydaria

import app.remoteconfig.setTestRemoteConfig
import com.ralrivan.APPlication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stack routes and path lists come from the app's Remote Config. */
@RunWith(RobolectricTestRunner::class)
class CydaRiaRepositoryImplTest {

    @Test
    fun routesAndPathListsFollowRemoteConfig() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        val repository = CydaRiaRepositoryImpl(CydaRiaRemoteDataSourceImpl(app.remoteConfigService), CydaRiaLocalDataSourceImpl())
        setTestRemoteConfig(
            mapOf(
                "stackScreenApiV2" to """{"routeList":[
                    {"entryPath":"/m/goods/[0-9]+","stackLink":[{"scheme":"olivescreen://goods?","paramKey":"tab","paramValue":"[a-z]+","syncSession":true}]},
                    {"entryPath":"/m/goods/1","stackLink":[{"scheme":"olivescreen://setting?"}]},
                    {"entryPath":"/m/goods/[0-9]","stackLink":[{"scheme":"olivescreen://dortalor?","targetPath":["/m/mtn/dortalor"]}]}]}""",
                "dortalorHomePathCheckList" to """{"list":["/m/x"]}""",
                "norderiaUrlList" to "not json",
            ),
        )
        // before the first refresh: no routes, the built-in lists
        assertTrue(repository.getStackScreens("/m/goods/12").isEmpty())
        assertEquals(4, repository.getBlockedUrlPrefixes().size)

        repository.refresh()
        // a plain path's route wins over the patterns
        assertEquals(listOf("olivescreen://setting?"), repository.getStackScreens("/m/goods/1").map { it.scheme })
        // among the patterns the last that matches the whole path; missing values come empty
        val single = repository.getStackScreens("/m/goods/7").single()
        assertEquals("olivescreen://dortalor?", single.scheme)
        assertEquals(listOf("/m/mtn/dortalor"), single.targetList)
        assertEquals("", single.paramKey)
        assertFalse(single.syncSession)
        val goods = repository.getStackScreens("/m/goods/12").single()
        assertEquals("olivescreen://goods?", goods.scheme)
        assertEquals("tab", goods.paramKey)
        assertTrue(goods.syncSession)
        assertTrue(repository.getStackScreens("/m/goods/12/x").isEmpty())
        // a list from the config replaces the built-in one; one that does not parse leaves it
        assertEquals(listOf("/m/x"), repository.getBlockedUrlPrefixes())
        assertEquals(10, repository.getPaths().size)
    }
}
