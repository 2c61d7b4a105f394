/*
 * Represents a Content-Encoding header as opaque text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentEncoding protected (rawValue: String) extends Header(ContentEncoding) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentEncoding extends Header.Companion[ContentEncoding] {
    val name = "Content-Encoding"
    /**
     * Wraps the raw value as given, without checking or normalizing it.
     */
    override protected def parseImp(rawValue: String) = new ContentEncoding(rawValue)
}
