package ru.solvetia.lib.web.form

import scala.xml.NodeSeq
import ru.solvetia.lib.web.widget.Widget
import ru.solvetia.lib.web.param.VChain

/** Field with one one-accept Widget. */
class Field1[AD, WD, XD](
    final val widget: Widget[WD, XD],
    converter: Converter1[AD, WD],
    validator: VChain[AD]
    ) extends Field1Base[AD, WD](converter, validator) {

  /** Substitute name and temporary widget data to widget,
      render widget to XML -> return that XML.
      @param xdata XD parameter to widget.
      */
  final def w(xdata: XD): NodeSeq = {
    // Fails unless tempData.set() ran earlier on this same thread and the name is set.
    widget(name, tempData.get, xdata)
  }
}
