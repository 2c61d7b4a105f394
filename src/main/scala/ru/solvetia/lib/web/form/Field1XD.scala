package ru.solvetia.lib.web.form

import scala.xml.NodeSeq
import ru.solvetia.lib.web.widget.Widget
import ru.solvetia.lib.web.param.VChain

/** Field (1) with one widget that accepts XD from outsite (1). */
class Field1XD[AD, WD, XD](
    final val widget: Widget[WD, XD],
    converter: Converter1[AD, WD],
    validator: VChain[AD],
    xdata: () => XD
    ) extends Field1Base[AD, WD](converter, validator) {

  /**
   * xdata is re-evaluated on every render, so XD reflects state at render time.
   */
  final def w: NodeSeq = widget(name, tempData.get, xdata())
}
