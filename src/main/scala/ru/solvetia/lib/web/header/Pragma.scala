package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.32
  *
  * Factually, this header has the same structure and purpose as Cache-Control header.
  */
class Pragma protected (rawValue: String) extends Header(Pragma) with Header.General {
  /**
   * Echoes the parsed string unchanged; no directives are split or checked here.
   */
  protected def serialize() = rawValue
}

object Pragma extends Header.Companion[Pragma] {
  val name = "Pragma"
  protected def parseImp(rawValue: String) = new Pragma(rawValue)
}
