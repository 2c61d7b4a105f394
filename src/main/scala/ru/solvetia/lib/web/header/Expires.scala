package ru.solvetia.lib.web
package header

/** The date/time after which the response is considered stale. */
class Expires protected (rawValue: String) extends Header(Expires) with Header.Entity {
  /**
   * The value is returned verbatim and is not parsed as a date, so equality compares the exact raw
   * text.
   */
  protected def serialize() = rawValue
}

object Expires extends Header.Companion[Expires] {
  val name = "Expires"
  protected def parseImp(rawValue: String) = new Expires(rawValue)
}
