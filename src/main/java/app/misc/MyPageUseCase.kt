/*
 * Holds a SyncRepository as userRepository and declares no members.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository

class MyPageUseCase(
	private val userRepository: SyncRepository
)
