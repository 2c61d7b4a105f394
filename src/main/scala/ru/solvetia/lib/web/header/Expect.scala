package ru.solvetia.lib.web
package header

/** Indicates that particular server behaviors are required by the client. */
class Expect protected (rawValue: String) extends Header(Expect) with Header.Request {
  /**
   * The raw value is stored and returned unchanged, so equality and hashing compare the exact
   * header text.
   */
  protected def serialize() = rawValue
}

object Expect extends Header.Companion[Expect] {
  val name = "Expect"
  protected def parseImp(rawValue: String) = new Expect(rawValue)
}
