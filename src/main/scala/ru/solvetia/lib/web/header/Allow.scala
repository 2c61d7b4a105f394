package ru.solvetia.lib.web.header

/**
 * The Allow entity-header field lists the set of methods supported by the resource identified by the Request-URI.
 * The purpose of this field is strictly to inform the recipient of valid methods associated with the resource.
 * An Allow header field MUST be present in a 405 (Method Not Allowed) response
 */
class Allow protected (rawValue: String) extends Header(Allow) with Header.Entity {
    /**
     * Returns the method list exactly as parsed; methods are neither split nor validated.
     */
    override protected def serialize() = rawValue
}
object Allow extends Header.Companion[Allow] {
    override val name = "Allow"
    /**
     * Empty input gives an empty Allow value.
     */
    override protected def parseImp  (rawValue: String) = new Allow (rawValue)
}
