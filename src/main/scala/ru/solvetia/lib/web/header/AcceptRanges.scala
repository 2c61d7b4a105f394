package ru.solvetia.lib.web.header

/**
 * The Accept-Ranges response-header field allows the server to indicate its acceptance of range requests for a resource
 */
class AcceptRanges protected (rawValue: String) extends Header(AcceptRanges) with Header.Response {
    /**
     * The value is echoed unchanged, so tokens such as bytes or none are not checked.
     */
    override protected def serialize() = rawValue
}
object AcceptRanges extends Header.Companion[AcceptRanges] {
    override val name = "Accept-Ranges"
    override protected def parseImp  (rawValue: String) = new AcceptRanges (rawValue)
}
