package ru.solvetia.lib.web.header

/**
 * Integer-valued header with a custom name.
 */
class IntHeader protected (name: String, final val value: Int) extends Header(name) {
    // Header name must be a valid token.
    HeaderParser.assertToken(name, "header name")

    /**
     * Construct raw header value.
     */
    protected def serialize() = value.toString
}

/**
 * [[ru.solvetia.lib.web.header.IntHeader]] companion object
 */
object IntHeader extends Header.SimpleCompanion[IntHeader] {
    /**
     * Construct custom int-valued header.
     * @param name Header name.
     * @param value Int value.
     * @return [[ru.solvetia.lib.web.header.IntHeader]].
     */
    def apply(name: String, value: Int): IntHeader = new IntHeader(name, value)
    /**
     * toInt throws NumberFormatException unless the value is a plain decimal Int, so "5.0", " 5",
     * "" and "3000000000" all fail. The constructor also asserts the name is a token.
     */
    protected def parseImp(name: String, rawValue: String) = IntHeader(name, rawValue.toInt)
}
