package ru.solvetia.lib.web.param

import Param.Result

/** Converts string to bool, strictly obeying binary rule:
  * string must be either "1" or "0" to be successfully converted to true or false. */
class VBoolean(message: String) extends VImp[String, Boolean] {
    def validate(in: String): Result[Boolean] =
        // Only exact "1" and "0" convert. "true", " 1" or an empty string all give the error.
        if (in == "1") Result.data(true)
        else if (in == "0") Result.data(false)
        else Result.error(message)
}

//--------------------------------------------------------------------------------------------------------------------

object VBoolean extends VBoolean("Value is not boolean (1 or 0)") {
    def apply(message: String) = new VBoolean(message)
}
