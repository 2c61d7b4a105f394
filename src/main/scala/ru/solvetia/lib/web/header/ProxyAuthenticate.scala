package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.33
  *
  * Data format is same as for WWW-Authenticate header. At least it should be.
  *
  * We're using a raw string for now.
  */
class ProxyAuthenticate protected (rawValue: String)
    extends Header(ProxyAuthenticate) with Header.Response with Header.HopByHop
{
  protected def serialize() = rawValue
}

object ProxyAuthenticate extends Header.Companion[ProxyAuthenticate] {
  val name = "Proxy-Authenticate"
  /**
   * Wraps any string without checks, and serialize returns it unchanged, challenge syntax
   * included.
   */
  protected def parseImp(rawValue: String) = new ProxyAuthenticate(rawValue)
}
