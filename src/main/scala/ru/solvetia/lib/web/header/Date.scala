/*
 * Keeps the Date header's raw text unparsed and writes it back unchanged.
 */
package ru.solvetia.lib.web.header

/**
 * Date header representation.
 */
class Date protected (rawValue :String) extends Header(Date) with Header.General {
    protected def serialize() = rawValue
}

object Date extends Header.Companion[Date] {self ⇒
    override val name = "Date"

    protected def parseImp(rawValue :String) = new Date(rawValue)
}
