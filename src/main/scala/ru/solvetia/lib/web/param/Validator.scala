package ru.solvetia.lib.web.param

import Param.Result

/** A bit of abstraction around request parameter conversion.
  * @tparam In Input value type.
  * @tparam Out Output value type. */
trait Validator[-In, +Out] extends NotNull {

    /** Validate and convert value. */
    def validate(in: In): Result[Out]
}
