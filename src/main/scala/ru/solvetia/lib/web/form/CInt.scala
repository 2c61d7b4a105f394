/*
 * Maps an optional Int to params and widget text; an empty Option gives Nil or an empty string.
 */
package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converter for Int value. */
object CInt extends Converter1[Int, String] {
    implicit def appToParam(d: Option[Int]): Param = Param(if (d.isEmpty) Nil else d.get.toString :: Nil)
    /**
     * The text stays unparsed here.
     */
    implicit def paramToWidget(p: Param): String = if (!p.data.isEmpty && p.data.head != null) p.data.head else ""
    implicit def appToWidget(d: Option[Int]): String = if (d.isEmpty) "" else d.get.toString
}
