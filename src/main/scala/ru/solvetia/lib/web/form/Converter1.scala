package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converts data from/to up to 3 representations:
 * <ul>
 *   <li> In application: AD, Option[AD] (may be empty or non-empty).
 *   <li> In params: Param (list of String).
 *   <li> In widget group: WD.
 * </ul>
 */
abstract class Converter1[AD, WD] extends NotNull {
    /** Application -> Param. */
    implicit def appToParam(p: Option[AD]): Param

    /** Param -> Widget. */
    implicit def paramToWidget(p: Param): WD

    /** Application -> Widget. */
    implicit def appToWidget(p: Option[AD]): WD
}
