package ru.solvetia.lib.web.header

import java.util.{Calendar, Locale, TimeZone}
import scala.util.parsing.combinator.RegexParsers

/**
 * Base class for http header (and related RFC2616 part) parsers and convertors.
 * The class provides common primitives (utilities, parsers) to be sub-classed
 * by header-specific parsers.
 *
 * The implementation follows RFC2616 as close as possible.
 * Variable/method names and its sequence mimic RFC2616 ABNF rules.
 */
class HeaderParser extends RegexParsers {

    /*
     * Overridden: empty whitespace pattern, so white-space is never skipped implicitly.
     */
    override final val whiteSpace = "".r

    final def CHAR = char { HeaderParser.isChar(_) }
    final def ALPHA = UPALPHA | LOALPHA
    final def UPALPHA = char('A', 'Z')
    final def LOALPHA = char('a', 'z')
    final def DIGIT = char('0', '9')
    /**
     * Digits that overflow Int give a parse Failure.
     */
    final def DIGITS = rep1(DIGIT) >> { d ⇒ toInt(d.mkString) }
    final def DIGITS_2 = repN(2, DIGIT) ^^ { _.mkString.toInt }
    final def DIGITS_4 = repN(4, DIGIT) ^^ { _.mkString.toInt }

    /**
     * "-12" gives -12. A leading "+" is not accepted.
     */
    final def INT = opt("-") ~ rep1(DIGIT) >> { case sign ~ digits ⇒ toInt(sign.getOrElse("") + digits.mkString) }

    /** s as Int, or a Failure where it overflows Int. */
    private def toInt(s: String): Parser[Int] = try success(s.toInt) catch {case _: NumberFormatException ⇒ failure("Number out of range")}

    final def CTL = char { HeaderParser.isCTL(_) }
    final def CRLF = "\r\n"
    /**
     * One or more spaces or tabs, optionally preceded by CRLF. A CRLF alone does not match.
     */
    final def LWS = """(\r\n)?[ \t]+""".r
    final def LWS_? = opt(LWS)

    final def TEXT = char { HeaderParser.isText(_) }
    final def HEX = char('A', 'F') | char('a', 'f') | DIGIT

    /** Single char in the range from min to max (inclusive). */
    final def char(min: Char, max: Char): Parser[Char] = char { c ⇒ c >= min && c <= max }

    /** Single char satisfying the criteria. */
    final def char(criteria: Char ⇒ Boolean): Parser[Char] = new Parser[Char] {
        def apply(in: Input): ParseResult[Char] = {
            // End of input gives a parse Failure instead of an index exception from charAt.
            if (in.offset >= in.source.length) Failure("Unexpected end of input", in)
            else {
                val c = in.source.charAt(in.offset)
                if (criteria(c)) Success(c, in.drop(1))
                else Failure("Unexpected char", in)
            }
        }
    }

    /**
     * At least one element is required. LWS is allowed before the first element and around commas,
     * but not after the last one.
     */
    final def list1[T](p: ⇒ Parser[T]): Parser[List[T]] = LWS_? ~> p ~ rep(LWS_? ~ "," ~ LWS_? ~> p) ^^ { case a ~ rest ⇒ a :: rest }

    /** Any 7-bit US-ASCII character, excluding CTLs, separators, and spaces */
    final def token = rep1(char { HeaderParser.isTokenChar(_) }) ^^ { _.mkString }

    /**
     * Recursion allows nested parentheses. The parsed structure is returned as is.
     */
    final def comment: Parser[Any] = "(" ~ rep(quoted_pair | ctext | comment) ~ ")"
    /** Like TEXT but excluding '(' and ')' */
    private def ctext = char { c ⇒ HeaderParser.isText(c) && c != '(' && c != ')' }
    /** Like TEXT but excluding '"' */
    private def qdtext = char { c ⇒ HeaderParser.isText(c) && c != '"' }
    /** Quoted string with '\'-escaped pairs; returns the unquoted content */
    final def quoted_string = "\"" ~> rep(quoted_pair | qdtext) <~ "\"" ^^ { _.mkString }
    /** Not standard: also support UTF8 */
    def qdtext_utf8 = char { c ⇒ HeaderParser.isText_utf8(c) && c != '"' }
    /** Not standard: also support UTF8 */
    final def quoted_string_utf8 = "\"" ~> rep(quoted_pair | qdtext_utf8) <~ "\"" ^^ { _.mkString }
    /** '\'-escaped char; '0', 'r', 'n' and 't' are unescaped to control chars, any other char stands for itself */
    final def quoted_pair = "\\" ~> CHAR ^^ { c ⇒ HeaderParser.unescapeCharMap.getOrElse(c, c) }

    final def HTTP_date = {
        // Support for HTTP-date
        def time = DIGITS_2 ~ ":" ~ DIGITS_2 ~ ":" ~ DIGITS_2 ^^ { case hour ~ ":" ~ min ~ ":" ~ sec ⇒ (hour * 3600L + min * 60L + sec) * 1000L }
        def wkday = "Mon" | "Tue" | "Wed" | "Thu" | "Fri" | "Sat" | "Sun"
        def weekday = "Monday" | "Tuesday" | "Wednesday" | "Thursday" | "Friday" | "Saturday" | "Sunday"
        def rfc850_date = weekday ~ ", " ~> date2 ~ " " ~ time <~ " GMT" ^^ { case date ~ " " ~ time ⇒ date + time }
        def rfc1123_date = wkday ~ ", " ~> date1 ~ " " ~ time <~ " GMT" ^^ { case date ~ " " ~ time ⇒ date + time }
        // The asctime form puts the year after the time, so the timestamp is built here from
        // date3's (month, day) pair.
        def asctime_date = wkday ~ " " ~> date3 ~ " " ~ time ~ " " ~ DIGITS_4 ^^ { case (m, d) ~ " " ~ t ~ " " ~ year ⇒ HeaderParser.makeTimestamp(year, m, d) + t }
        def date1 = DIGITS_2 ~ " " ~ month ~ " " ~ DIGITS_4 ^^ { case day ~ " " ~ month ~ " " ~ year ⇒ HeaderParser.makeTimestamp(year, month, day) }
        def date2 = DIGITS_2 ~ "-" ~ month ~ "-" ~ DIGITS_2 ^^ { case day ~ "-" ~ month ~ "-" ~ y ⇒ HeaderParser.makeTimestamp(y + 1900, month, day) }
        // A one-digit day is padded with a space, so "Jun  5" gives the pair (6, 5).
        def date3 = month ~ " " ~ (DIGITS_2 | (" " ~> DIGIT ^^ { _.asDigit })) ^^ { case month ~ " " ~ day ⇒ month → day }
        def month = "Jan" ^^ { _ ⇒ 1 } | "Feb" ^^ { _ ⇒ 2 } | "Mar" ^^ { _ ⇒ 3 } | "Apr" ^^ { _ ⇒ 4 } | "May" ^^ { _ ⇒ 5 } | "Jun" ^^ { _ ⇒ 6 } | "Jul" ^^ { _ ⇒ 7 } | "Aug" ^^ { _ ⇒ 8 } | "Sep" ^^ { _ ⇒ 9 } | "Oct" ^^ { _ ⇒ 10 } | "Nov" ^^ { _ ⇒ 11 } | "Dec" ^^ { _ ⇒ 12 }

        // "Mon" also prefixes "Monday", but rfc1123 then fails on ", " and the alternative moves
        // on to rfc850.
        rfc1123_date | rfc850_date | asctime_date
    }
    final def delta_seconds = rep1(DIGIT)
    final def charset = token
    final def content_coding = token
    final def transfer_coding = "chunked" | transfer_extension
    final def transfer_extension = token ~ rep(";" ~ parameter)
    final def parameter = attribute ~ "=" ~ value ^^ { case a ~ "=" ~ v ⇒ a → v }
    final def attribute = token
    /** Standard allows combining token and quoted-string. We return unquoted string for both cases */
    final def value = token | quoted_string
    final def product = token ~ opt("/" ~ product_version)
    final def product_version = token
    /**
     * "0" gives 0.0, "0.5" gives 0.5 and "0." gives 0.0. At most three decimals are read.
     */
    final def qvalue = "0" ~> opt("." ~> repNM(0, 3, DIGIT) ^^ { _.mkString }) ^^ {
        case Some(s) ⇒ ("0." + s).toDouble
        case None ⇒ 0.0
    } | "1" ~ opt("." ~ repNM(0, 3, "0")) ^^ { _ ⇒ 1.0 }
    final def language_tag = primary_tag ~ rep("-" ~ subtag)
    final def primary_tag = repNM(1, 8, ALPHA)
    final def subtag = repNM(1, 8, ALPHA)
    final def entity_tag = opt(weak) ~ opaque_tag
    final def weak = "W/"
    final def opaque_tag = quoted_string
    final def range_unit = bytes_unit | other_range_unit
    final def bytes_unit = "bytes"
    final def other_range_unit = token

    /** "http://" host [":" port] [abs_path ["?" query]] */
    def http_URL: Parser[String] = """http://[A-Za-z0-9.\-]+(:\d+)?(/[^"\s?]*(\?[^"\s]*)?)?""".r

    /** Throw ParseError on parse error. */
    private[web] final def parseAllOrThrow[T](p: Parser[T], in: java.lang.CharSequence): T = {
        val result = parseAll(p, in)
        // The message comes from the failed result's toString.
        if (result.successful) result.get
        else throw new HeaderParser.ParseError(result.toString)
    }

    /**
     * Repeat p from min to max times (inclusive), or fail.
     */
    final def repNM[T](min: Int, max: Int, p: ⇒ Parser[T]): Parser[List[T]] = {
        // This is checked when the parser is built, not for each input.
        assert(max >= min)

        new Parser[List[T]] {
            def apply(in0: Input) = {
                val xs = new scala.collection.mutable.ListBuffer[T]
                var in = in0

                var res = p(in)
                // The loop stops once max items are taken and leaves any further input unread, so
                // repNM(0, 3, DIGIT) on "12345" returns three digits and leaves "45" for the next
                // parser.
                while (res.successful && xs.length < max) {
                    xs += res.get
                    in = res.next
                    res = p(in)
                }

                res match {
                    // A fatal Error is returned unchanged, so enclosing alternatives cannot
                    // backtrack past it.
                    case err: Error ⇒ err // still have to propagate error
                    case _ ⇒
                        // Fewer than min matches fails at the starting position with the last
                        // attempt's message; reaching max always succeeds.
                        if (xs.length >= min && xs.length <= max) Success(xs.toList, in)
                        else new Failure(res.asInstanceOf[NoSuccess].msg, in0)
                }
            }
        }
    }
}

/**
 * Static stuff, may be useful for other classes not inherited from HeaderParser.
 */
private[web] object HeaderParser {
    class ParseError(msg: String) extends Exception(msg)
    class ParseEmpty extends ParseError("Value is null or empty string")

    /**
     * Singleton that may be useful as default HeaderParser instance for "plain header" values parsing.
     */
    private[header] final object Default extends HeaderParser {

        /** This parser always succeeds and returns the rest of the input. */
        def success: Parser[String] = new Parser[String] {
            // Consumes all remaining input, so parseAll always accepts it.
            def apply(in: Input) = Success(in.source.subSequence(in.offset, in.source.length) toString, in drop in.source.length - in.offset)
        }
    }

    def toDate(timestamp: Long): String = dateFormat.format(new java.util.Date(timestamp))
    private def makeTimestamp(year: Int, month: Int, day: Int) = {
        val calendar = Calendar.getInstance(timeZone, timeLocale)
        // clear resets all fields, so the result is midnight GMT of the given day. Calendar months
        // are 0-based, hence month - 1.
        calendar.clear
        calendar.set(year, month - 1, day)
        calendar.getTimeInMillis
    }
    /**
     * GMT with the US locale gives English day and month names and the zone printed as "GMT" in
     * toDate.
     */
    private final val timeZone = TimeZone.getTimeZone("GMT")
    private final val timeLocale = Locale.US
    private def dateFormat = {
        val df = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", timeLocale)
        df setTimeZone timeZone
        df
    }

    /**
     * Tokens are returned unchanged and anything else is quoted, so "a b" becomes "\"a b\""
     * because space is a separator.
     */
    def toValue(s: String) = if (isToken(s)) s else toQuotedString(s)

    /** Wrap a string in '"', escaping chars that are not TEXT (and '"', '\\') using escapeCharMap. */
    def toQuotedString(s: String) = {
        val sb = new StringBuilder
        sb.append('"')
        s.foreach { c ⇒ if (!isText(c) || c == '"' || c == '\\') sb.append(escapeCharMap(c)) else sb.append(c) }
        sb.append('"')
        sb.toString
    }
    /** Almost same as toQuotedString but allows non-ASCII chars, may be more readable */
    def toQuotedString_utf8(s: String) = {
        val sb = new StringBuilder
        sb.append('"')
        s.foreach { c ⇒ if (!isText_utf8(c) || c == '"' || c == '\\') sb.append(escapeCharMap(c)) else sb.append(c) }
        sb.append('"')
        sb.toString
    }

    def unescapeCharMap = {
        Map('0' → 0.toChar, 'r' → '\r', 'n' → '\n', 't' → '\t')
    }
    /** Any other char is escaped as '\\' and itself. */
    def escapeCharMap = {
        Map(0.toChar → "\\0", '\r' → "\\r", '\n' → "\\n", '\t' → "\\t", '"' → "\\\"") withDefault { c ⇒ "\\" + c }
    }

    /** Throw exception if string is neither token or quoted-string. Internal method that used in primary headers. */
    private[header] def assertValue(s: String, fieldName: String) =
        assert(isQuotedString(s), fieldName + " is not a token or quoted-string")
    /** Throw exception if string is not quoted-string. Internal method that used in primary headers. */
    private[header] def assertQuotedString(s: String, fieldName: String) =
        assert(isQuotedString(s), fieldName + " is not a quoted-string")
    /** Throw exception if string is not a token. */
    private[header] def assertToken(s: String, fieldName: String) =
        assert(isToken(s), fieldName + " is not a token")

    /** Checks if string is a quoted-string (may be containing escaped pairs — does NOT check the pairs). */
    private def isQuotedString(s: String) = s != null && !s.equals(null) && s.forall(isQuotedStringChar(_))
    /** Checks if string is a token. */
    private def isToken(s: String) = s != null && !s.equals(null) && s.forall(isTokenChar(_))

    private def isQuotedStringChar(c: Char) = isChar(c) || (isText(c) && c != '"')
    /**
     * A token char is 7-bit ASCII that is neither a control nor a separator.
     */
    private def isTokenChar(c: Char) = isChar(c) && !isCTL(c) && !isSeparator(c)

    private def isChar(c: Char) = c >= 0 && c <= 127
    private def isOctet(c: Char) = c >= 0 && c <= 255
    private def isCTL(c: Char) = c < 32 || c == 127
    /**
     * CR, LF, SP and HT count as TEXT even though CR and LF are also CTLs.
     */
    private def isText(c: Char) = isOctet(c) && (!isCTL(c) || isLWS(c))
    /** Not standard: also support UTF8 */
    def isText_utf8(c: Char) = !isCTL(c) || isLWS(c)
    private def isLWS(c: Char) = "\r\n \t".indexOf(c) >= 0
    private def isSeparator(c: Char) = "()<>@,;:\\\"/[]?={} \t".indexOf(c) >= 0
}
