/*
 * Closed set of three singleton SerialKind values for class, list and map, so a when over them is
 * exhaustive.
 */
package app.serial.descriptor

sealed class StructureSerialKind : SerialKind() {
    object ClassSerialKind : StructureSerialKind()
    object ListSerialKind : StructureSerialKind()
    object MapSerialKind : StructureSerialKind()
}
