/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package app.checks

object ByteHexFormatter {
    fun toHex(b: Byte): String = String.format("%02x", b)
}
