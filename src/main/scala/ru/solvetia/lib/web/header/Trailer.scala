package ru.solvetia.lib.web
package header

/** Hop-by-hop general header. Contains a list of header names that will be present in the trailer section
  * of a chunked message. */
class Trailer protected(rawValue: String) extends Header(Trailer) with Header.General with Header.HopByHop {
    /**
     * The listed header names are not split or checked; the whole value is echoed back.
     */
    protected def serialize() = rawValue
}
object Trailer extends Header.Companion[Trailer] {
    val name = "Trailer"
    protected def parseImp(rawValue: String) = new Trailer(rawValue)
}
