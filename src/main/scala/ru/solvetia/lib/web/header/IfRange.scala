/*
 * Stores the If-Range value verbatim, with no validation, so serialize gives back the string
 * passed to parseImp.
 */
package ru.solvetia.lib.web.header

class IfRange protected (rawValue: String) extends Header(IfRange) with Header.Request {
	protected def serialize() = rawValue
}

object IfRange extends Header.Companion[IfRange] {
	/** Canonical header field name. */
	val name = "If-Range"
	protected def parseImp(rawValue: String) = new IfRange(rawValue)
}
