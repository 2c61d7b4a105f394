package ru.solvetia.lib.web
package header

/** Referer header. Contains URI linking to the last-visited (“referer”) URI. */
class Referer protected(rawValue: String) extends Header(Referer) with Header.Request {
    /**
     * The value is written back exactly as received; it is not parsed or validated.
     */
    protected def serialize() = rawValue
}
object Referer extends Header.Companion[Referer] {
    val name = "Referer"
    protected def parseImp(rawValue: String) = new Referer(rawValue)
}
