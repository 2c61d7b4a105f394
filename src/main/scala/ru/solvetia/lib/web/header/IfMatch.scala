/*
 * Wraps the If-Match request header; its raw value is kept unparsed and returned verbatim on
 * serialization.
 */
package ru.solvetia.lib.web.header

/** If-Match request header. */
sealed class IfMatch private(rawValue: String) extends Header(IfMatch) with Header.Request {
  override def serialize = rawValue
}

object IfMatch extends Header.Companion[IfMatch] {
  override def parseImp(rawValue: String): IfMatch = new IfMatch(rawValue)
  override val name = "If-Match"
}
