/*
 * Parses and rebuilds the Cookie request header. Raw text goes through Parser.cookie into a list
 * of CookieValue entries, which the Cookie constructor keys by name, and serialize writes them
 * back out. A missing "$Version" prefix parses as version 0, and version 0 is also left out on
 * output. After each cookie, Path, Domain and Port are recognized only in that order.
 */
package ru.solvetia.lib.web.header

object Cookie extends Header.Companion[Cookie] {
   val name = "Cookie"
   def parseImp(rawValue: String) = Parser parseAllOrThrow (Parser.cookie, rawValue)
   def apply(version: Int, cookies: List[CookieValue]) = new Cookie(version, cookies)

   case class CookieValue(name: String, value: String,
                          path: Option[String] = None,
                          domain: Option[String] = None,
                          port: Option[String] = None) {
      import HeaderParser._
      // These checks run on every construction, so both parsed and hand-built values go through
      // them.
      assertToken(name, "name")
      assertValue(value, "value")
   }

   object Parser extends HeaderParser {
      def cookie: Parser[Cookie] =
         // Either "," or ";" separates entries, so "$Version=1; a=b, c=d" yields version 1 with
         // cookies a and c.
         opt(cookie_version <~ ("," | ";")) ~ (LWS_? ~> cookie_value) ~ rep(("," | ";") ~ LWS_? ~> cookie_value) ^^
           {case version ~ c ~ cs => Cookie(version getOrElse 0, c :: cs)}
      def cookie_version: Parser[Int] = "$Version=" ~> DIGITS
      def cookie_value: Parser[CookieValue] =
         token ~ "=" ~ (token | quoted_string) ~
           opt(";" ~ LWS_? ~> path) ~
           opt(";" ~ LWS_? ~> domain) ~
           opt(";" ~ LWS_? ~> port) ^^ {
            case name ~ "=" ~ value ~ path ~ domain ~ port => new CookieValue(name, value, path, domain, port)
         }

      def path: Parser[String] = "$Path=" ~> (token|quoted_string)
      def domain: Parser[String] = "$Domain=" ~> (token|quoted_string)
      // A bare "$Port" without a value yields null.
      def port: Parser[String] = "$Port" ~> opt("=\"" ~> (token|quoted_string) <~ "\"") ^^ (_ getOrElse null)
   }
}

/**
 * The Cookie request header.
 *
 * `cookies` is map to `CookieValue` mapped by cookie name.
 */
class Cookie private (val version: Int, val cookies: Map[String, Cookie.CookieValue]) extends Header(Cookie) {
   import Cookie._
   import HeaderParser._

   /**
    * Auxilary constructor, taking cookies as list of CookieValue instances.
    * Builds `cookies` field as map by name.
    */
   def this(version: Int, cookies: List[Cookie.CookieValue]) =
      // When names repeat, later entries replace earlier ones, so the last duplicate is kept.
      this(version, Map.empty ++ cookies.map(v => (v.name -> v)))

   /**
    * Output follows the map's iteration order, which need not match parse order, and a null port
    * writes a bare "$Port".
    */
   def serialize = ((if (version != 0) "$Version=" + version + "; " else "") +
     ((for ((_, CookieValue(name, value, path, domain, port)) <- cookies)
       yield name + "=" + toValue(value) +
             (if (path.isEmpty) "" else "; $Path=" + toValue(path.get)) +
             (if (domain.isEmpty) "" else "; $Domain=" + toValue(domain.get)) +
             (if (port.isEmpty) "" else "; $Port" + (if (port.get != null) "=\"" + port.get + "\"" else ""))
     ) mkString "; "))
}
