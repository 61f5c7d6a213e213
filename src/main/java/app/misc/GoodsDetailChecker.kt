/*
 * Reports the repository's flag, read again on every access.
 */
package app.misc

import com.ralrivan.data.repository.FlagRepository

class GoodsDetailChecker(private val goodsDetailRepository: FlagRepository) {
    val isAvailable: Boolean
        get() = goodsDetailRepository.isFlagged()
}
