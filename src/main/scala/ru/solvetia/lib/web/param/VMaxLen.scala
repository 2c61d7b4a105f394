package ru.solvetia.lib.web.param

/** Tests string max length.
  * String is required to be at most `len' chars in length. */
final class VMaxLen(len: Int, message: String) extends VImpTest[String](message) {
    /**
     * The bound is inclusive: with len 3, "abc" passes and "abcd" fails. Length counts UTF-16
     * chars.
     */
    protected def test(in: String): Boolean = in.length <= len
}

//--------------------------------------------------------------------------------------------------------------------

object VMaxLen {
    def apply(len: Int) = new VMaxLen(len, "String is longer than " + len + " char(s)")
    def apply(len: Int, message: String) = new VMaxLen(len, message)
}
