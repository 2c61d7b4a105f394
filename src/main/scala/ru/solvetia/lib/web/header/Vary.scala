package ru.solvetia.lib.web.header

/**
 * Vary HTTP header.
 */
class Vary protected (rawValue: String) extends Header(Vary) with Header.Response {

    /**
     * @todo: parse value and split to headers list.
     * @return Serialized form: value just as is.
     */
    protected def serialize() = rawValue

}

/**
 * Factory for Vary headers.
 */
object Vary extends Header.Companion[Vary] {
    /**
     * Header field name. parseImp keeps the raw value unparsed, so serialize returns the list
     * exactly as received.
     */
    val name = "Vary"

    /** Parse server-sent string representation. */
    protected def parseImp(rawValue: String) = new Vary(rawValue)
}
