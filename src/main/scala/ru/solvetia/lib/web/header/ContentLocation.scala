/*
 * Represents a Content-Location header as opaque text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentLocation protected (rawValue: String) extends Header(ContentLocation) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentLocation extends Header.Companion[ContentLocation] {
    val name = "Content-Location"
    /**
     * Wraps the raw value as given, without checking or resolving it.
     */
    override protected def parseImp(rawValue: String) = new ContentLocation(rawValue)
}
