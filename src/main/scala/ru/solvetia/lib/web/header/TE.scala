package ru.solvetia.lib.web
package header

/** Hop-by-hop request header. Contains information about transfer encodings the client is wiling to accept. */
class TE protected(rawValue: String) extends Header(TE) with Header.Request with Header.HopByHop {
    /**
     * The value is stored unparsed, and serialize() returns it unchanged.
     */
    protected def serialize() = rawValue
}
object TE extends Header.Companion[TE] {
    val name = "TE"
    protected def parseImp(rawValue: String) = new TE(rawValue)
}
