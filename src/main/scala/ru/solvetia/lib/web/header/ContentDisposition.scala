package ru.solvetia.lib.web
package header

/** Parsed HTTP Content-Disposition header. */
class ContentDisposition protected (final val type_ : String, final val params: Map[String, String]) extends Header(ContentDisposition) {
    import HeaderParser.{assertToken, assertValue, toQuotedString_utf8, toValue}

    // Validate contents.
    assertToken(type_, "type")
    // These checks run in the constructor, so apply() with a bad token throws as well.
    for ((k, v) <- params) {
        assertToken(k, "parameter name")
        if (k != "filename")
            assertValue(v, k)   // Filename parameter is assumed to be encoded in UTF-8, so any string can be a valid value.
    }

    /** True if Content-Disposition header represents HTML form data. */
    final val isFormData = type_ == "form-data"

    /** True if Content-Disposition header represents attachment. */
    final val isAttachment = type_ == "attachment"

    /** Form field name if present. */
    final val fieldName = params.get("name")

    /** Attachment file name if present. */
    final val fileName = params.get("filename")

    /**
     * Parameters come out in Map iteration order, which may differ from the parsed input.
     */
    override protected def serialize() =
        type_ + (for ((k, v) <- params) yield "; " + k + "=" + (
            if (k == "filename") toQuotedString_utf8(v)
            else toValue(v)
        )).mkString
}

object ContentDisposition extends Header.Companion[ContentDisposition] {
    override val name = "Content-Disposition"

    override protected def parseImp(rawValue: String): ContentDisposition = Parser.parseAllOrThrow(Parser.content_disposition, rawValue)

    def apply(type_ : String, params: Map[String, String]) = new ContentDisposition(type_, params)

    /** Content-Disposition header value parser. */
    private object Parser extends HeaderParser {
        def content_disposition = token ~ rep(";" ~ LWS_? ~> disposition_parm) ^^ {
            // Building a Map keeps only the last of any duplicated parameter names.
            case t ~ ps => ContentDisposition(t, Map() ++ ps)
        }

        /**
         * The quoted filename branch is tried first, so an unquoted filename reaches the guard
         * below, which makes it a parse failure.
         */
        def disposition_parm =
            "filename=" ~> quoted_string_utf8 ^^ ("filename" ->) |
            token ~ "=" ~ value ^? ({ case a ~ "=" ~ v if a != "filename" => a -> v }, _ => "filename value must be quoted")
    }
}
