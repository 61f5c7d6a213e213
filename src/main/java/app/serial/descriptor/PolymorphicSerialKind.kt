/*
 * Closed set of three singleton SerialKind values, so a when over them is exhaustive.
 */
package app.serial.descriptor

sealed class PolymorphicSerialKind : SerialKind() {
    object OpenSerialKind : PolymorphicSerialKind()
    object SealedSerialKind : PolymorphicSerialKind()
    object AbstractSerialKind : PolymorphicSerialKind()
}
