/*
 * Represents a Content-Range header as opaque text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentRange protected (rawValue: String) extends Header(ContentRange) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentRange extends Header.Companion[ContentRange] {
    val name = "Content-Range"
    /**
     * Wraps the raw value as given, without parsing the range.
     */
    override protected def parseImp(rawValue: String) = new ContentRange(rawValue)
}
