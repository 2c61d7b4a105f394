/*
 * Models the From request header, keeping the raw header text and serializing it back unchanged.
 */
package ru.solvetia.lib.web
package header

/**
 * User's email address.
 */
class From protected (rawValue: String) extends Header(From) with Header.Request {
  protected def serialize() = rawValue
}

object From extends Header.Companion[From] {
  val name = "From"
  protected def parseImp(rawValue: String) = new From(rawValue)
}
