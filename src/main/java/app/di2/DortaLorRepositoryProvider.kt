package app.di2

import com.ralrivan.data.repository.DortalorRepository

/**
 * Entry point for DortalorRepository
 */
interface DortaLorRepositoryProvider {
    /**
     * The interface spells DortaLor but the returned type spells Dortalor, so search for both spellings.
     */
    fun dortaLorRepository(): DortalorRepository
}
