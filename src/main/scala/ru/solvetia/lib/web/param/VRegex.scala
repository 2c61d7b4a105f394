/*
 * Checks that a string matches a regex and returns it unchanged; the String overloads compile the
 * pattern with .r once, when the validator is built.
 */
package ru.solvetia.lib.web.param

import scala.util.matching.Regex

/** Tests string against a regex. */
class VRegex(regex: Regex, message: String) extends VImpTest[String](message) {
    /**
     * matches() requires the whole string to fit the pattern, so "a+" rejects "aab".
     */
    protected def test(in: String): Boolean = regex.pattern.matcher(in).matches
}

//--------------------------------------------------------------------------------------------------------------------

object VRegex {
    def apply(regex: String): VRegex = apply(regex.r)
    def apply(regex: Regex) = new VRegex(regex, "String does not match the pattern")

    def apply(regex: String, message: String): VRegex = apply(regex.r, message)
    def apply(regex: Regex, message: String) = new VRegex(regex, message)
}
