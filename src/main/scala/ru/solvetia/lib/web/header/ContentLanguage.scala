/*
 * Represents a Content-Language header as opaque text, returned verbatim when serialized.
 */
package ru.solvetia.lib.web
package header

class ContentLanguage protected (rawValue: String) extends Header(ContentLanguage) with Header.Entity {
    override protected def serialize() = rawValue
}

object ContentLanguage extends Header.Companion[ContentLanguage] {
    val name = "Content-Language"
    /**
     * Wraps the raw value as given, without splitting or checking it.
     */
    override protected def parseImp(rawValue: String) = new ContentLanguage(rawValue)
}
