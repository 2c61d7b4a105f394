package ru.solvetia.lib.web.header

/**
 * WWW-Authenticate HTTP header.
 */
class WWWAuthenticate protected (rawValue: String) extends Header(WWWAuthenticate) with Header.Response {

    /** @return Serialized form: value just as is. */
    protected def serialize() = rawValue

}

/**
 * Factory for WWW-Authenticate headers.
 */
object WWWAuthenticate extends Header.Companion[WWWAuthenticate] {
    /**
     * Header field name. parseImp stores the raw challenge text unparsed, and serialize returns it
     * verbatim.
     */
    val name = "WWW-Authenticate"

    /** Parse server-sent string representation. */
    protected def parseImp(rawValue: String) = new WWWAuthenticate(rawValue)
}
