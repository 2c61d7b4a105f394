/*
 * Carries If-Unmodified-Since as a raw string marked as a request header.
 */
package ru.solvetia.lib.web.header

class IfUnmodifiedSince protected (rawValue: String) extends Header(IfUnmodifiedSince) with Header.Request {
	protected def serialize() = rawValue
}

object IfUnmodifiedSince extends Header.Companion[IfUnmodifiedSince] {
	/** Canonical header field name. */
	val name = "If-Unmodified-Since"
	/**
	 * Wraps the text without checking it, so serialize later returns exactly this string.
	 */
	protected def parseImp(rawValue: String) = new IfUnmodifiedSince(rawValue)
}
