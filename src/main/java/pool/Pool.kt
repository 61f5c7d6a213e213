package pool

/**
 * Pool of reusable instances; acquire may return null when none is held.
 */
interface Pool {
    /**
     * 获取实例
     */
    fun acquire(): Any?
    
    /**
     * 释放实例
     * @return 成功：true
     *         失败：false
     */
    fun release(instance: Any): Boolean
}
