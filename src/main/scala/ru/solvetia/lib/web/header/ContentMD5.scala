/*
 * Represents a Content-MD5 header as opaque text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentMD5 protected (rawValue: String) extends Header(ContentMD5) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentMD5 extends Header.Companion[ContentMD5] {
    val name = "Content-MD5"
    /**
     * Wraps the raw value as given, without decoding or checking it.
     */
    override protected def parseImp(rawValue: String) = new ContentMD5(rawValue)
}
