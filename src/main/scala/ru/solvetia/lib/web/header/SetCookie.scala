/*
 * Parses and builds Set-Cookie header values. Raw text goes through Parser, whose cookie rule
 * turns each name=value pair and its attribute map into a Cookie via Cookie.fromParsed. list1 then
 * collects the cookies into a SetCookie keyed by cookie name. A Cookie checks its fields when
 * constructed and can convert itself to a servlet cookie, and serialize writes the map back as
 * comma-separated text.
 */
package ru.solvetia.lib.web.header

object SetCookie extends Header.Companion[SetCookie] {
  val name = "Set-Cookie"
  def parseImp(rawValue: String): SetCookie = Parser.parseAllOrThrow(Parser.cookies, rawValue)

  /** Construct from a list of cookies. */
  def apply(cookies: List[Cookie]) = new SetCookie(cookies)

  /** Cookie descriptor embeddable in SetCookie header. */
  case class Cookie(name: String,
                    value: String,
                    comment: Option[String] = None,
                    domain: Option[String] = None,
                    maxAge: Option[Int] = None,
                    path: Option[String] = None,
                    secure: Boolean = false,
                    version: Option[Int] = None) {
    // These HeaderParser checks run on every construction, so parsed and hand-built cookies pass
    // through the same validation.
    HeaderParser.assertToken(name, "name")
    HeaderParser.assertValue(value, "value")
    if (comment.isEmpty == false) HeaderParser.assertValue(comment.get, "comment")

    /** Convert to Servlet API Cookie instance. */
    def toServletCookie: javax.servlet.http.Cookie = {
      // Only attributes that are Some are copied over, while secure is always set, false included.
      val c = new javax.servlet.http.Cookie(name, value)
      if (comment.isEmpty == false) c.setComment(comment.get)
      if (domain.isEmpty == false) c.setDomain(domain.get)
      if (maxAge.isEmpty == false) c.setMaxAge(maxAge.get)
      if (path.isEmpty == false) c.setPath(path.get)
      c.setSecure(secure)
      if (version.isEmpty == false) c.setVersion(version.get)
      c
    }
  }

  object Cookie {
    /** Build Cookie descriptor from results of set_cookie_av parser. */
    def fromParsed(name: String, value: String, attrs: Map[String, Any]) = {
      // The cast is unchecked because of erasure, so an entry of the wrong type fails only when
      // that field is used as its declared type.
      def attr[A](name: String) = attrs.get(name).asInstanceOf[Option[A]]
      Cookie(name, value,
             attr[String]("Comment"), attr[String]("Domain"), attr[Int]("Max-Age"), attr[String]("Path"),
             attrs.getOrElse("Secure", false).asInstanceOf[Boolean],
             attr[Int]("Version"))
    }
  }

  /** Parser for Set-Cookie header. */
  object Parser extends HeaderParser {
    def portnum = DIGITS
    def portlist = list1(portnum)
    /**
     * Each alternative yields a key -> value pair; for Comment, Domain and Path the key is
     * whichever literal matched.
     */
    def set_cookie_av = ((literal("Comment") | "Domain" | "Path") <~ "=") ~ (token | quoted_string) ^^ { case k ~ v => k -> v } |
                        "Max-Age=" ~> INT ^^ { case i => "Max-Age" -> i } |
                        literal("Secure") ^^ { case s => s -> true } |
                        "Version=" ~> DIGITS ^^ { case i => "Version" -> i }
    /**
     * The attribute pairs become a Map, so a repeated attribute keeps its last occurrence: ";
     * Path=/a; Path=/b" gives Path "/b".
     */
    def cookie = token ~ "=" ~ (token | quoted_string) ~ rep(";" ~ LWS_? ~> set_cookie_av) ^^ { case name ~ "=" ~ value ~ attrs => Cookie.fromParsed(name, value, Map() ++ attrs) }
    def cookies = list1(cookie) ^^ { case cc => SetCookie(cc) }
  }
}

/** Set-Cookie header. Sends one or more cookies to the user agent.
 *  @param cookies map of cookie name -> cookie. */
class SetCookie(val cookies: Map[String, SetCookie.Cookie]) extends Header(SetCookie) {
  // Auxiliary constructor from a list of cookies
  def this(cookies: List[SetCookie.Cookie]) = this(Map[String, SetCookie.Cookie]() ++ cookies.map(c => c.name -> c))

  /** Serialize only values to a string (without header's name). */
  def serialize(): String = {
    // Attributes are written in a fixed order: Comment, Domain, Max-Age, Path, Secure, Version.
    // Cookies follow the map's iteration order, and an earlier cookie with the same name was
    // already replaced when the map was built.
    cookies.map{case (_, c) => {
      var sb = c.name + "=" + HeaderParser.toValue(c.value)
      if (c.comment.isEmpty == false) sb += "; Comment=" + HeaderParser.toValue(c.comment.get)
      if (c.domain.isEmpty == false) sb += "; Domain=" + HeaderParser.toValue(c.domain.get)
      // Max-Age and Version are integers and are appended as-is, without toValue.
      if (c.maxAge.isEmpty == false) sb += "; Max-Age=" + c.maxAge.get
      if (c.path.isEmpty == false) sb += "; Path=" + HeaderParser.toValue(c.path.get)
      if (c.secure == true) sb += "; Secure"
      if (c.version.isEmpty == false) sb += "; Version=" + c.version.get
      sb
    }}.mkString(", ")
  }
}
