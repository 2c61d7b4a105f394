package ru.solvetia.lib.web.header

/**
 * Warning HTTP header.
 */
class Warning protected (rawValue: String) extends Header(Warning) with Header.General {

    /** @return Serialized form: value just as is. */
    protected def serialize() = rawValue

}

/**
 * Factory for Warning headers.
 */
object Warning extends Header.Companion[Warning] {
    /**
     * Header field name. The raw value is kept as is and serialized back unchanged.
     */
    val name = "Warning"

    /** Parse server-sent string representation. */
    protected def parseImp(rawValue: String) = new Warning(rawValue)
}
