/*
 * Models the Set-Cookie2 header as a map of cookies keyed by name and converts it both ways.
 * Parsing runs from parseImp through Parser.cookies. Each cookie's attributes are gathered into a
 * string-keyed map, which Cookie.apply casts into typed fields, and the Cookie constructor then
 * checks the name, value and comment. serialize goes the other way, and a bare Port attribute
 * passes through both directions as Some(null).
 */
package ru.solvetia.lib.web.header
import HeaderParser._

/** Set-Cookie2 header. */
class SetCookie2(val cookies: Map[String, SetCookie2.Cookie]) extends Header(SetCookie2) {
  /** Constructor from list of cookies. */
  def this(cookies: List[SetCookie2.Cookie]) = this(Map[String, SetCookie2.Cookie]() ++ cookies.map(v => v.name -> v))

  /**
   * Writes each cookie as name=value followed by its present attributes in a fixed order, then
   * joins the cookies with ", ". A cookie with only name "a" and value "b" yields just the
   * name=value pair.
   */
  def serialize = cookies.map { case(_, c) =>
    val sb = new StringBuilder
    sb.append(c.name).append("=").append(toValue(c.value))
    if (!c.comment.isEmpty) sb.append("; Comment=").append(toValue(c.comment.get))
    // The CommentURL is wrapped in literal quotes as given, without passing through toValue.
    if (!c.commentURL.isEmpty) sb.append("; CommentURL=\"").append(c.commentURL.get).append("\"")
    if (c.discard) sb.append("; Discard")
    if (!c.domain.isEmpty) sb.append("; Domain=").append(toValue(c.domain.get))
    if (!c.maxAge.isEmpty) sb.append("; Max-Age=").append(toValue(c.maxAge.get))
    if (!c.path.isEmpty) sb.append("; Path=").append(toValue(c.path.get))
    if (!c.port.isEmpty) {
      sb.append("; Port")
      // Port without a port list is stored as Some(null).
      if (c.port.get != null) sb.append("=\"").append(c.port.get.mkString(",")).append("\"")
    }
    if (c.secure) sb.append("; Secure")
    // Version is appended as its plain number.
    if (!c.version.isEmpty) sb.append("; Version=").append(c.version.get)
    sb.toString
  }.mkString(", ")
}

object SetCookie2 extends Header.Companion[SetCookie2] {
  val name = "Set-Cookie2"
  /**
   * Parses the whole raw value with Parser.cookies, so the result is one SetCookie2 built from
   * every cookie in the list.
   */
  def parseImp(rawValue: String) = Parser.parseAllOrThrow(Parser.cookies, rawValue)

  /** Constructor from list of cookies. */
  def apply(cookies: List[Cookie]) = new SetCookie2(cookies)

  /** Single cookie. */
  case class Cookie(
    val name: String,
    val value: String,
    val comment: Option[String] = None,
    val commentURL: Option[String] = None,
    val discard: Boolean = false,
    val domain: Option[String] = None,
    val maxAge: Option[String] = None,
    val path: Option[String] = None,
    val port: Option[List[Int]] = None,
    val secure: Boolean = false,
    val version: Option[Int] = None
  ) {
    // These checks run on every construction, whether from parsed input or direct calls.
    assertToken(name, "name")
    assertValue(value, "value")
    if (!comment.isEmpty) assertValue(comment.get, "comment")
    // TOTHINK: assert CommentURL format.
    // TOTHINK: assert Domain format.
    // TOTHINK: assert Path format.
  }

  object Cookie {
    /** Convenience constructor from name, value and attribute map.
        Useful in parser. */
    def apply(name: String, value: String, attrs: Map[String, Any]): Cookie = new Cookie(
      name = name, value = value,
      comment = attrs.get("Comment").asInstanceOf[Option[String]],
      commentURL = attrs.get("CommentURL").asInstanceOf[Option[String]],
      discard = attrs.getOrElse("Discard", false).asInstanceOf[Boolean],
      domain = attrs.get("Domain").asInstanceOf[Option[String]],
      maxAge = attrs.get("Max-Age").asInstanceOf[Option[String]],
      path = attrs.get("Path").asInstanceOf[Option[String]],
      port = attrs.get("Port").asInstanceOf[Option[List[Int]]],
      secure = attrs.getOrElse("Secure", false).asInstanceOf[Boolean],
      version = attrs.get("Version").asInstanceOf[Option[Int]]
    )
  }

  /** Set-Cookie2 header parser. */
  object Parser extends HeaderParser {
    def portnum = DIGITS
    def portlist = list1(portnum)

    /**
     * Each alternative yields a key-value pair whose key matches one that Cookie.apply reads.
     */
    def set_cookie_av =
      (("Comment" | "Domain" | "Max-Age" | "Path") <~ "=") ~ (token | quoted_string) ^^
          { case k ~ v => k -> v } |
      ("Discard" | "Secure") ^^ { s => s -> true } |
      "CommentURL=\"" ~> http_URL <~ "\"" ^^ { s => "CommentURL" -> s } |
      // Port without a port list is stored as null.
      ("Port" ~> opt("=\"" ~> portlist <~ "\"")) ^^ { v => "Port" -> (if (v.isEmpty) null else v.get) } |
      "Version=" ~> DIGITS ^^ { i => "Version" -> i }

    /**
     * Attributes go into a Map, so a repeated attribute keeps only its last value.
     */
    def cookie = token ~ "=" ~ (token | quoted_string) ~ rep(";" ~ LWS_? ~> set_cookie_av) ^^
      { case name ~ "=" ~ value ~ attrs => Cookie(name, value, Map[String, Any]() ++ attrs) }

    /**
     * Builds the header through the list constructor, so two cookies with the same name keep the
     * later one.
     */
    def cookies = list1(cookie) ^^ { cc => SetCookie2(cc) }
  }
}
