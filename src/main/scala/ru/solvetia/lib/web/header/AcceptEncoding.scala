package ru.solvetia.lib.web.header

/**
 * The Accept-Encoding request-header field is similar to Accept, but restricts the content-codings that
 * are acceptable in the response
 */
class AcceptEncoding protected (rawValue: String) extends Header(AcceptEncoding) with Header.Request {
    /**
     * Round-trips the raw value: serialize returns exactly what parseImp received.
     */
    override protected def serialize() = rawValue
}
object AcceptEncoding extends Header.Companion[AcceptEncoding] {
    override val name = "Accept-Encoding"
    override protected def parseImp  (rawValue: String) = new AcceptEncoding (rawValue)
}
