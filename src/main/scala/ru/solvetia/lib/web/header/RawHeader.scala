package ru.solvetia.lib.web.header

/**
  * Raw header retaining all data in it's raw form.
  * Provides no way to interpret this data except writing back to string form.
  *
  * RFC 2616 sec 4.2
  *
  * We're introducing `RawHeader` rather than making base Header raw, in order callers to construct raw headers
  * explicitly. This may improve type safety of header usage: returning `Header` from some function callers may
  * expect property header, not just `RawHeader`.
  *
  * @param name Header name; case-insensitive sequence of `token` characters.
  */
class RawHeader protected (name: String, rawValue: String) extends Header(name) {
  // Runs on every construction, so both apply and parseImp check that the name is a token.
  HeaderParser.assertToken(name, "header name")
  protected def serialize() = rawValue
}

object RawHeader extends Header.SimpleCompanion[RawHeader] {
  /**
   * Public so callers build raw headers explicitly; only the name is checked, never the value.
   */
  def apply(name: String, rawValue: String) = new RawHeader(name, rawValue)  // Make public
  protected def parseImp(name: String, rawValue: String) = apply(name, rawValue)
}
