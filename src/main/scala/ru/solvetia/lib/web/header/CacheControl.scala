/*
 * Keeps the Cache-Control value verbatim, so no directive is ever checked: parseImp wraps the raw
 * string, and serialize returns it.
 */
package ru.solvetia.lib.web
package header

/** HTTP Cache-Control header. */
class CacheControl protected (rawValue: String) extends Header(CacheControl) with Header.General {
    override protected def serialize() = rawValue
}

object CacheControl extends Header.Companion[CacheControl] {
    override val name = "Cache-Control"
    override protected def parseImp(rawValue: String) = new CacheControl(rawValue)
}
