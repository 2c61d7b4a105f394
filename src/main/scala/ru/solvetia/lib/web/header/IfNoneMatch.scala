/*
 * Holds If-None-Match as unparsed text; parseImp wraps the raw string and serialize returns it as
 * is.
 */
package ru.solvetia.lib.web.header

class IfNoneMatch protected (rawValue: String) extends Header(IfNoneMatch) with Header.Request {
	protected def serialize() = rawValue
}

object IfNoneMatch extends Header.Companion[IfNoneMatch] {
	/** Canonical header field name. */
	val name = "If-None-Match"
	protected def parseImp(rawValue: String) = new IfNoneMatch(rawValue)
}
