package ru.solvetia.lib.web.header

/**
  * RFC 2616 sec 14.34
  *
  * Data format is same as for Authorization header. At least it should be.
  *
  * We're using a raw string for now.
  */
class ProxyAuthorization protected (rawValue: String)
    extends Header(ProxyAuthorization) with Header.Request with Header.HopByHop
{
  protected def serialize() = rawValue
}

object ProxyAuthorization extends Header.Companion[ProxyAuthorization] {
  val name = "Proxy-Authorization"
  /**
   * Credentials are not parsed: the raw value is kept and written back exactly as received.
   */
  protected def parseImp(rawValue: String) = new ProxyAuthorization(rawValue)
}
