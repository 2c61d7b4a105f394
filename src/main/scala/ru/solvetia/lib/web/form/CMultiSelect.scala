package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converter for a set of values in single MultiSelect widget. */
object CMultiSelect extends Converter1[Set[String], Set[String]] {
    implicit def appToParam(d: Option[Set[String]]): Param = {
        val set = d.getOrElse(null)
        Param(if (set != null) set.toList else Nil)
    }

    /**
     * Duplicate submitted values collapse into one, and their submission order is not kept.
     */
    implicit def paramToWidget(p: Param): Set[String] = Set() ++ p.data
    implicit def appToWidget(d: Option[Set[String]]): Set[String] = d.getOrElse(Set())
}
