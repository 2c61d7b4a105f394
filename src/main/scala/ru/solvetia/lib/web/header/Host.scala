/*
 * Wraps the Host request header, storing its raw text as-is and serializing it back unchanged.
 */
package ru.solvetia.lib.web.header

/** Host request header. */
sealed class Host private(rawValue: String) extends Header(Host) with Header.Request {
  override def serialize = rawValue
}

object Host extends Header.Companion[Host] {
  override def parseImp(rawValue: String): Host = new Host(rawValue)
  override val name = "Host"
}
