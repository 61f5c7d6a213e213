package app.logging

import u4.a_2

/**
 * [a_2] that prints messages to standard output.
 *
 * Only messages at or above the minimum level are printed; the level is
 * INFO.
 */
class ConsoleLogger : a_2 {

    /** Minimum level that will be emitted. */
    private var level: a_2.a_3 = a_2.a_3.INFO

    override fun f(): a_2.a_3 = level

    override fun b(message: String) = print(a_2.a_3.ERROR, message)
    override fun d(message: String)  = print(a_2.a_3.WARN,  message)
    override fun c(message: String)  = print(a_2.a_3.INFO,  message)
    override fun a(message: String) = print(a_2.a_3.DEBUG, message)

    /**
     * Goes through f() rather than the level field, so the level check and the reported level stay
     * the same.
     */
    private fun print(severity: a_2.a_3, message: String) {
        // Enum comparison follows declaration order; the message prints when the minimum level
        // does not come after its severity.
        if (f() <= severity) println(message)
    }

    // ── Singleton ──────────────────────────────────────────────────────────────

    companion object {
        /** The single shared instance. */
        val instance = ConsoleLogger()
    }
}
