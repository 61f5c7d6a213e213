/*
 * Holds timeouts in seconds for the client builder; call defaults to 0, meaning none.
 */
package app.network3

data class OkHttpTimeout(
    val read: Long = 30L,
    val connect: Long = 30L,
    val write: Long = 30L,
    val call: Long = 0L,
)
