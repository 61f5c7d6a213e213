/*
 * Asks the repository for the history of today's local date, given as the ISO date with dashes
 * removed, yyyyMMdd.
 */
package app.misc

import com.ralrivan.data.repository.DortalorRepository
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate

class DortaLorDateFetcher @javax.inject.Inject internal constructor(private val dortaLorRepository: DortalorRepository) {
    fun fetchToday() = dortaLorRepository.observeHistory(date = LocalDate.now().toCompactDate())

    private fun LocalDate.toCompactDate(): String {
        return this.toString().replace("-", "")
    }
}
