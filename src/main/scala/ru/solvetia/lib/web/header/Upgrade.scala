package ru.solvetia.lib.web
package header

/** Hop-by-hop general header. Specifies what kind of protocol the client would like to “upgrade” to
  * with more details given in other header(s). */
class Upgrade protected(rawValue: String) extends Header(Upgrade) with Header.General with Header.HopByHop {
    /**
     * The protocol list is not parsed, so serialization gives back the received text exactly.
     */
    protected def serialize() = rawValue
}
object Upgrade extends Header.Companion[Upgrade] {
    val name = "Upgrade"
    protected def parseImp(rawValue: String) = new Upgrade(rawValue)
}
