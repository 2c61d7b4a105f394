/*
 * Keeps the Keep-Alive value as raw text, marked hop-by-hop, and writes it back exactly as parsed.
 */
package ru.solvetia.lib.web.header

class KeepAlive protected (rawValue: String) extends Header(KeepAlive) with Header.HopByHop {
	protected def serialize() = rawValue
}

object KeepAlive extends Header.Companion[KeepAlive] {
	/** Canonical header field name. */
	val name = "Keep-Alive"
	protected def parseImp(rawValue: String) = new KeepAlive(rawValue)
}
