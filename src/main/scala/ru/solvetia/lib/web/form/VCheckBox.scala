package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.Param._
import ru.solvetia.lib.web.param._

/** Validator for 'boolean-from-one-CheckBox' parameter. Any value is accepted as true. */
object VCheckBox extends VImp[String, Boolean] { def validate(in: String) = Result.data(true) }
