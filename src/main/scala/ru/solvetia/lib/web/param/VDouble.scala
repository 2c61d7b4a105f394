/*
 * Parses a string into a Double, turning any exception thrown by the parse into an error with the
 * given message; the companion is the default-message instance.
 */
package ru.solvetia.lib.web.param

import Param.Result

/** Converts string to <code>Double</code>. */
class VDouble(message: String) extends VImp[String, Double] {
    def validate(in: String): Result[Double] =
        try Result.data(in.toDouble)
        catch {case _: Throwable => Result.error(message)}
}

//--------------------------------------------------------------------------------------------------------------------

object VDouble extends VDouble("Value is not double") {
    def apply(message: String) = new VDouble(message)
}
