/*
 * Validates a checkbox group by turning the submitted values into a set and accepting it only when
 * every value is allowed; the companion supplies a default error message.
 */
package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param._
import ru.solvetia.lib.web.param._

final class VCheckBoxes(allowedValues: Set[String], message: String) extends VImp[List[String], Set[String]] {

    /** @return validation Result with parameter data = set of selected checkboxes. */
    def validate(in: List[String]): Result[Set[String]] = {
        // Duplicate values collapse here, and an empty list gives an empty set, which always
        // passes.
        val x = Set[String]() ++ in
        if (x.subsetOf(allowedValues)) Result.data(x)
        else Result.error(message)
    }

}

/** Companion object. */
object VCheckBoxes {
    def apply(allowedValues: Set[String]): VCheckBoxes = new VCheckBoxes(allowedValues, "CheckBox group contains unknown values")
    def apply(allowedValues: Set[String], message: String): VCheckBoxes = new VCheckBoxes(allowedValues, message)
}
