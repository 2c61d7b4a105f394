/*
 * Stores the ETag response header's text as is and serializes it unchanged.
 */
package ru.solvetia.lib.web.header

object ETag extends Header.Companion[ETag] {self ⇒
    override val name = "ETag"

    protected def parseImp(rawValue :String) = new ETag(rawValue)
}

/**
 * ETag header representation.
 */
class ETag protected (rawValue :String) extends Header(ETag) with Header.Response {
    protected def serialize() = rawValue
}
