/*
 * Represents a Content-Length header as raw text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentLength protected (rawValue: String) extends Header(ContentLength) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentLength extends Header.Companion[ContentLength] {
    val name = "Content-Length"
    /**
     * Keeps the value as a string, so the text is not read as a number.
     */
    override protected def parseImp(rawValue: String) = new ContentLength(rawValue)
}
