package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.31
  *
  * We're using a raw string for now. TODO: Use integer value.
  */
class MaxForwards protected (rawValue: String) extends Header(MaxForwards) with Header.Request {
  /**
   * Returned verbatim, so a non-numeric value still parses and is written back unchanged.
   */
  protected def serialize() = rawValue
}

object MaxForwards extends Header.Companion[MaxForwards] {
  val name = "Max-Forwards"
  protected def parseImp(rawValue: String) = new MaxForwards(rawValue)
}
