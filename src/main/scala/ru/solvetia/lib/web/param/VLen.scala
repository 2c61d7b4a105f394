package ru.solvetia.lib.web.param

/** Tests string length.
  * String is required to be no shorter than `min' chars, and no longer than `max' chars. */
final class VLen(min: Int, max: Int, message: String) extends VImpTest[String](message) {
    /**
     * Both bounds are inclusive. If min exceeds max, no string can pass.
     */
    protected def test(in: String): Boolean = min <= in.length && in.length <= max
}

//--------------------------------------------------------------------------------------------------------------------

object VLen {
    /**
     * Exact length: min and max are both len, so VLen(5) accepts only 5-char strings.
     */
    def apply(len: Int) = new VLen(len, len, "String is not " + len + " char(s) in length")
    def apply(len: Int, message: String) = new VLen(len, len, message)
    def apply(min: Int, max: Int) = new VLen(min, max,
        "String is shorter than " + min + " char(s), or is longer than " + max + " chars(s)")
    def apply(min: Int, max: Int, message: String) = new VLen(min, max, message)
}
