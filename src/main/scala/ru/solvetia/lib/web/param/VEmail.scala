package ru.solvetia.lib.web.param

import java.util.regex.Pattern

/** Tests if string is email-like. With RFC rules in mind, regex matching undoubtly valid
  * email addresses is complex. For practical purposes, we use regex, that matches
  * most real email address and the further validation is a matter of sending an invitation
  * to that email. */
class VEmail(message: String) extends VImpTest[String](message) {
    /**
     * This is a whole-string match. At least one dot is required after "@", so "user@localhost"
     * fails.
     */
    protected def test(in: String): Boolean = VEmail.pattern.matcher(in).matches
}

//--------------------------------------------------------------------------------------------------------------------

object VEmail extends VEmail("Value is not email") {
    private val pattern: Pattern = """^[A-Za-z0-9\.\-_]+@[A-Za-z0-9\-_]+(\.[A-Za-z0-9\-_]+)+$""".r.pattern

    /**
     * The object itself is the default validator, so VEmail can be passed without calling apply.
     */
    def apply(message: String) = new VEmail(message)
}
