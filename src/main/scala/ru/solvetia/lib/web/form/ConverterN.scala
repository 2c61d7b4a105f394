package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converts data from/to 3+ representations:
 * <ul>
 *   <li> In application: AD, Option[AD] (may be empty or non-empty).
 *   <li> In params: Param (list of String).
 *   <li> In widget group: map from XD to WD.
 * </ul>
 */
abstract class ConverterN[AD, WD, XD] extends NotNull {
    /** Application -> Param. */
    implicit def appToParam(p: Option[AD]): Param

    /** Value for "null" map. */
    def default: WD

    /** Param -> Widget. */
    implicit def paramToWidget(p: Param): Map[XD, WD]

    /** Application -> Widget. */
    implicit def appToWidget(p: Option[AD]): Map[XD, WD]
}
