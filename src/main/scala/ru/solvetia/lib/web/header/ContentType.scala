/*
 * Turns a Content-Type value into a media type, subtype and parameter map using the Parser
 * grammar, and writes it back out. The constructor checks the type, the subtype and every
 * parameter name as tokens, and checks each parameter value, so values built through apply or
 * parsing are both checked.
 */
package ru.solvetia.lib.web.header

object ContentType extends Header.Companion[ContentType] {self ⇒
    override val name = "Content-Type"

    private object Parser extends HeaderParser {
        /**
         * Builds the parameter map from the parsed pairs, so a repeated parameter name keeps its
         * last value; "text/html; charset=utf-8" gives type "text", subtype "html" and charset
         * "utf-8".
         */
        def media_type: Parser[ContentType] = type_ ~ "/" ~ subtype ~ rep(";" ~ LWS_? ~> parameter) ^^ {case ty ~ "/" ~ subty ~ params ⇒ apply(ty, subty, Map() ++ params)}
        def type_ :  Parser[String]         = token
        def subtype: Parser[String]         = token
    }

    def apply(type_ :String, subtype :String, params :Map[String, String]) =
        new ContentType(type_, subtype, params)

    def apply(type_ :String, subtype :String) =
        new ContentType(type_, subtype, Map())

    protected def parseImp(rawValue :String): ContentType =
        Parser.parseAllOrThrow(Parser.media_type, rawValue)
}

/**
 * Content-Type header representation.
 */
class ContentType protected (final val `type` :String,
                             final val subtype :String,
                             final val params :Map[String, String]
) extends Header(ContentType) with Header.Entity {
    import HeaderParser._
    assertToken(`type`, "type")
    assertToken(subtype, "subtype")
    params.foreach {case (k, v) ⇒ assertToken(k, "parameter name"); assertValue(v, k)}

    /**
     * Both flags compare exact, case-sensitive strings, so "Application/X-WWW-Form-Urlencoded"
     * gives false.
     */
    final val isUrlEncoded :Boolean       = `type` == "application" && subtype == "x-www-form-urlencoded"
    final val isMultipart :Boolean        = `type` == "multipart" && subtype == "form-data"
    /**
     * The key lookup is case-sensitive, so a parameter named "Charset" is not found.
     */
    final val charset :Option[String]     = params.get("charset")

    /**
     * Returns serialized header value.
     */
    protected def serialize() =
        `type` + "/" + subtype +
          params.map {case (k, v) ⇒ "; " + k + "=" + toValue(v)}.mkString
}
