package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.param.VChain

/** Base class for Field1* (not for FieldN). Has fields common to Field1*. */
class Field1Base[AD, WD](final val converter: Converter1[AD, WD], validator: VChain[AD]) extends Field[AD](validator) {

  /** To be used in subclasses for (temporary) call param. */
  private[form] final val tempData = new Field.TempDataContainer[WD]
}
