package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param._

/**
 * Validator for usual HTML select field.
 * @param options List of values our select field contains.
 */
class VSelect(options: ⇒ List[(String, String)], message: String) extends VImpTest[String](message) {
    /**
     * Options are by-name, so the list is evaluated again and the set rebuilt on every test.
     */
    def test(in: String) = (Set[String]() ++ (options map {_._1})).contains(in)
}

/** Companion object. */
object VSelect {
    def apply(options: ⇒ List[(String, String)]) = new VSelect(options, "Invalid value selected")
    def apply(options: ⇒ List[(String, String)], message: String) = new VSelect(options, message)
}
