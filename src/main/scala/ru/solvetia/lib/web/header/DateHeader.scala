/*
 * Handles a header with any name whose value is an HTTP-date. Parsing turns the text into a Long
 * timestamp, and serializing formats that timestamp back.
 */
package ru.solvetia.lib.web.header
import HeaderParser.assertToken

/**
 * Header with date value.
 */
object DateHeader extends Header.SimpleCompanion[DateHeader] {self ⇒

    def apply(name :String, timestamp :Long) = new DateHeader(name, timestamp)

    protected def parseImp(name :String, rawValue :String) =
        apply(name, HeaderParser.Default.parseAllOrThrow(HeaderParser.Default.HTTP_date, rawValue))
}

/**
 * Represents header which value conforms to HTTP-date format.
 */
class DateHeader protected (name :String, final val timestamp :Long) extends Header(name) {
    // The header name is checked as a token on every construction.
    assertToken(name, "header name")
    protected def serialize() = HeaderParser.toDate(timestamp)
}
