package ru.solvetia.lib.web.form

import scala.xml.NodeSeq
import ru.solvetia.lib.web.widget.WidgetWithoutXD
import ru.solvetia.lib.web.param.VChain

/** Field with one one-accept WidgetWithoutXD. */
class Field1WithoutXD[AD, WD](
    final val widget: WidgetWithoutXD[WD],
    converter: Converter1[AD, WD],
    validator: VChain[AD]
    ) extends Field1Base[AD, WD](converter, validator) {

  /** Substitute name and temporary widget data to widget,
      render widget to XML -> return that XML.
      */
  final def w: NodeSeq = widget(name, tempData.get)
}
