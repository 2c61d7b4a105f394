/*
 * Models the Retry-After response header, keeping its raw value unparsed and serializing it back
 * unchanged.
 */
package ru.solvetia.lib.web
package header

/** Retry-After response header. */
class RetryAfter protected(rawValue: String) extends Header(RetryAfter) with Header.Response {
    protected def serialize() = rawValue
}
object RetryAfter extends Header.Companion[RetryAfter] {
    val name = "Retry-After"
    /**
     * Any text is accepted without validation.
     */
    protected def parseImp(rawValue: String) = new RetryAfter(rawValue)
}
