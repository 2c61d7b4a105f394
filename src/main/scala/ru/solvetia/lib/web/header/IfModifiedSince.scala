/*
 * Keeps the If-Modified-Since value as the raw text it was parsed from, and serializes it back
 * unchanged.
 */
package ru.solvetia.lib.web.header

class IfModifiedSince protected (rawValue: String) extends Header(IfModifiedSince) with Header.Request {
	protected def serialize() = rawValue
}

object IfModifiedSince extends Header.Companion[IfModifiedSince] {
	/** Canonical header field name. */
	val name = "If-Modified-Since"
	protected def parseImp(rawValue: String) = new IfModifiedSince(rawValue)
}
