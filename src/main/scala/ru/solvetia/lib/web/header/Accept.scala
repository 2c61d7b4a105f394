package ru.solvetia.lib.web.header

/**
 * The Accept request-header field can be used to specify certain media types which are acceptable for the response.
 * Accept headers can be used to indicate that the request is specifically limited to a small set of desired types,
 * as in the case of a request for an in-line image
 */
class Accept protected (rawValue: String) extends Header(Accept) with Header.Request {
    /**
     * Emits the stored text verbatim; nothing in this class parses or validates it.
     */
    override protected def serialize() = rawValue
}
object Accept extends Header.Companion[Accept] {
    override val name = "Accept"
    /**
     * Any string, even an empty one, is accepted.
     */
    override protected def parseImp  (rawValue: String) = new Accept (rawValue)
}
