package ru.solvetia.lib.web
package header

/** Hop-by-hop general header. Contains non-identity transfer encoding that has been applied
  * to the message payload body. */
class TransferEncoding protected(rawValue: String) extends Header(TransferEncoding) with Header.General with Header.HopByHop {
    /**
     * The value is echoed back unchanged; its encodings are neither parsed nor checked against the
     * body.
     */
    protected def serialize() = rawValue
}
object TransferEncoding extends Header.Companion[TransferEncoding] {
    /**
     * This hyphenated name, not the class name, is the header's name.
     */
    val name = "Transfer-Encoding"
    protected def parseImp(rawValue: String) = new TransferEncoding(rawValue)
}
