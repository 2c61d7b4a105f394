/*
 * Parses a string into an Int, turning any exception into an error. For example, "42" gives 42,
 * while "1.5" or "9999999999" (out of Int range) fails.
 */
package ru.solvetia.lib.web.param

import Param.Result

/** Converts string to <code>Int</code>. */
class VInt(message: String) extends VImp[String, Int] {
    def validate(in: String): Result[Int] =
        try Result.data(in.toInt)
        catch {case _: Throwable => Result.error(message)}
}

//--------------------------------------------------------------------------------------------------------------------

object VInt extends VInt("Value is not integer") {
    def apply(message: String) = new VInt(message)
}
