package ru.solvetia.lib.web.header

/**
 * Via HTTP header.
 */
class Via protected (rawValue: String) extends Header(Via) with Header.General {

    /** @return Serialized form: value just as is. */
    protected def serialize() = rawValue

}

/**
 * Factory for Via headers.
 */
object Via extends Header.Companion[Via] {
    /**
     * Header field name. The raw value is kept as is and serialized back unchanged.
     */
    val name = "Via"

    /** Parse server-sent string representation. */
    protected def parseImp(rawValue: String) = new Via(rawValue)
}
