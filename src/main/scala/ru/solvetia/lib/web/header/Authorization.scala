/*
 * Keeps the Authorization value as raw text: the companion's parseImp wraps the string, and
 * serialize returns it unchanged without checking it.
 */
package ru.solvetia.lib.web
package header

/** HTTP Authorization header. */
class Authorization protected (rawValue: String) extends Header(Authorization) with Header.Request {
    override protected def serialize() = rawValue
}

object Authorization extends Header.Companion[Authorization] {
    override val name = "Authorization"
    override protected def parseImp(rawValue: String) = new Authorization(rawValue)
}
