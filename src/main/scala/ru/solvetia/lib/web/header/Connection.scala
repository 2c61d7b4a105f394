/*
 * Stores the Connection value verbatim: parseImp wraps the raw string and serialize returns it,
 * without parsing any token list.
 */
package ru.solvetia.lib.web
package header

/** HTTP Connection header. */
class Connection protected (rawValue: String) extends Header(Connection) with Header.General with Header.HopByHop {
    override protected def serialize() = rawValue
}

object Connection extends Header.Companion[Connection] {
    override val name = "Connection"
    override protected def parseImp(rawValue: String) = new Connection(rawValue)
}
