package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converter for a set of values as widget group made of CheckBoxes. */
object CCheckBoxes extends ConverterN[Set[String], Boolean, String] {
    implicit def appToParam(d: Option[Set[String]]): Param = {
        val set = d.getOrElse(null)
        Param(if (set != null) set.toList else Nil)
    }

    def default = false
    /**
     * Each submitted value becomes a checked key; unchecked keys are absent, so lookups fall back
     * to default.
     */
    implicit def paramToWidget(p: Param): Map[String, Boolean] = Map() ++ p.data.map(_ -> true)
    implicit def appToWidget(d: Option[Set[String]]): Map[String, Boolean] =
            if (d.isEmpty) Map() else Map() ++ d.get.map(_ -> true)
}
