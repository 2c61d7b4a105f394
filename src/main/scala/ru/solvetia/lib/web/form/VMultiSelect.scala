package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param._
import ru.solvetia.lib.web.param._

/** Validator for HTML select multiple field.
 * @param options List of values our select field contains.
 */
class VMultiSelect(options: ⇒ List[(String, String)], message: String) extends VImp[List[String], Set[String]] {

    /** @return validation Result with parameter data = set of selected options. */
    def validate(in: List[String]): Result[Set[String]] = {
        // Duplicate selections collapse into one; an empty selection always passes.
        val set = Set[String]() ++ in
        // Options are by-name and are evaluated again on every call.
        if (set.subsetOf(Set[String]() ++ (options map {_._1}))) Result.data(set)
        else Result.error(message)
    }

}

/** Companion object. */
object VMultiSelect {
    def apply(options: ⇒ List[(String, String)]) = new VMultiSelect(options, "Selection contains invalid values")
    def apply(options: ⇒ List[(String, String)], message: String) = new VMultiSelect(options, message)
}
