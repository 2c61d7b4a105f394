package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param

/** Converter for Boolean value as widget group holding a single CheckBox widget. */
object CCheckBox extends Converter1[Boolean, Boolean] {
    implicit def appToParam(d: Option[Boolean]): Param = Param(if (d.getOrElse(false)) "1" :: Nil else Nil)
    implicit def paramToWidget(p: Param): Boolean = p.exists
    /**
     * An absent application value renders as an unchecked box.
     */
    implicit def appToWidget(d: Option[Boolean]): Boolean = d.getOrElse(false)
}
