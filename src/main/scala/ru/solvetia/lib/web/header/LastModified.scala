/*
 * Wraps the Last-Modified value as an unparsed string, tagged as an entity header, and serializes
 * it back exactly as received.
 */
package ru.solvetia.lib.web.header

class LastModified protected (rawValue: String) extends Header(LastModified) with Header.Entity {
	protected def serialize() = rawValue
}

object LastModified extends Header.Companion[LastModified] {
	/** Canonical header field name. */
	val name = "Last-Modified"
	protected def parseImp(rawValue: String) = new LastModified(rawValue)
}
