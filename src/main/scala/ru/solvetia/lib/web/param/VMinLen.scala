package ru.solvetia.lib.web.param

/** Tests string min length.
  * String is required to be at least `len' chars in length. */
final class VMinLen(len: Int, message: String) extends VImpTest[String](message) {
    /**
     * The bound is inclusive: with len 3, "abc" passes and "ab" fails. Length counts UTF-16 chars.
     */
    protected def test(in: String): Boolean = in.length >= len
}

//--------------------------------------------------------------------------------------------------------------------

object VMinLen {
    def apply(len: Int) = new VMinLen(len, "String is shorter than " + len + " char(s)")
    def apply(len: Int, message: String) = new VMinLen(len, message)
}
