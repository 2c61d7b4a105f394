/*
 * Passes an optional String to params and widget unchanged; an empty Option gives Nil or an empty
 * string.
 */
package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converter for String value. */
object CString extends Converter1[String, String] {
    implicit def appToParam(d: Option[String]): Param = Param(if (d.isEmpty) Nil else d.get :: Nil)
    /**
     * A null first value reads as empty.
     */
    implicit def paramToWidget(p: Param): String = if (!p.data.isEmpty && p.data.head != null) p.data.head else ""
    implicit def appToWidget(d: Option[String]): String = d.getOrElse("")
}
