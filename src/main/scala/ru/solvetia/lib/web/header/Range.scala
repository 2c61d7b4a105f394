package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.35
  *
  * We're using a raw string for now. TODO: Parse byte-ranges-specifier and range-unit.
  */
class Range protected (rawValue: String) extends Header(Range) with Header.Request {
  /**
   * Byte ranges are not parsed, so malformed ranges pass through untouched.
   */
  protected def serialize() = rawValue
}

object Range extends Header.Companion[Range] {
  val name = "Range"
  protected def parseImp(rawValue: String) = new Range(rawValue)
}
