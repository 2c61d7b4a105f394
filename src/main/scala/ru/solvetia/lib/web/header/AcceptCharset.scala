package ru.solvetia.lib.web.header

/**
 * The Accept-Charset request-header field can be used to indicate what character sets are acceptable for the response.
 * When present in a request, and the Content-Type header of a response omits a charset parameter, the default charset
 * of ISO-8859-1 should be assumed
 */
class AcceptCharset protected (rawValue: String) extends Header(AcceptCharset) with Header.Request {
    /**
     * The output always equals the parsed input.
     */
    override protected def serialize() = rawValue
}
object AcceptCharset extends Header.Companion[AcceptCharset] {
    override val name = "Accept-Charset"
    /**
     * Wraps the value as given, so an empty or malformed charset list still yields a header.
     */
    override protected def parseImp  (rawValue: String) = new AcceptCharset (rawValue)
}
