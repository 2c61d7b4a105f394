package ru.solvetia.lib.web.header

/**
 * The Accept-Language request-header field is similar to Accept, but restricts the set of natural languages that are
 * preferred as a response to the request
 */
class AcceptLanguage protected (rawValue: String) extends Header(AcceptLanguage) with Header.Request {
    override protected def serialize() = rawValue
}
object AcceptLanguage extends Header.Companion[AcceptLanguage] {
    override val name = "Accept-Language"
    /**
     * Language tags are not validated; the instance only holds the text for serialization.
     */
    override protected def parseImp  (rawValue: String) = new AcceptLanguage (rawValue)
}
