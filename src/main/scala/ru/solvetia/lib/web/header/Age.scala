package ru.solvetia.lib.web.header

/**
 * The Age response-header field conveys the sender's estimate of the amount of time since the response (or its
 * revalidation) was generated at the origin server
 */
class Age protected (rawValue: String) extends Header(Age) with Header.Response {
    override protected def serialize() = rawValue
}
object Age extends Header.Companion[Age] {
    override val name = "Age"
    /**
     * Kept as text, so a non-numeric seconds value is not rejected here.
     */
    override protected def parseImp  (rawValue: String) = new Age (rawValue)
}
