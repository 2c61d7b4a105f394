package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.30
  *
  * We're using a raw string for now.
  * TODO: Use URI structure and parser.
  */
class Location protected (rawValue: String) extends Header(Location) with Header.Response {
  /**
   * Written back exactly as parsed; no URI is built or checked here.
   */
  protected def serialize() = rawValue
}

object Location extends Header.Companion[Location] {
  val name = "Location"
  protected def parseImp(rawValue: String) = new Location(rawValue)
}
