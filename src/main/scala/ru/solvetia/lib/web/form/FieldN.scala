package ru.solvetia.lib.web.form

import scala.xml.NodeSeq
import ru.solvetia.lib.web.widget.Widget
import ru.solvetia.lib.web.param.VChain

/** Field with multiple radiobutton widgets.
    @param converter Values WD of set of widgets (or instance of one polymorphic widget) to/from single AD.
    @param widgets Set of pairs (XD value, widget to represent that value). */
class FieldN[AD, WD, XD](
    final val widgets: Map[XD, Widget[WD, XD]],
    final val converter: ConverterN[AD, WD, XD],
    validator: VChain[AD]
    ) extends Field[AD](validator) {

  /** Per-widget data & method container. */
  final class WidgetWrapper private[FieldN] (widget: Widget[WD, XD], value: XD) {

    /** Substitute name and temporary widget data to (the specific) widget,
        render widget to XML -> return that XML. */
    def w: NodeSeq = widget(name, tempData.get, value)

    /** To be used in parent form methods for (temporary) call param. */
    private[form] val tempData = new Field.TempDataContainer[WD]
  }

  /** Set of per-widget data & method containers. */
  final val wrappers: Map[XD, WidgetWrapper] = widgets.transform {(value, widget) => new WidgetWrapper(widget, value)}

  /** Get per-widget data & method container for XD value widgets. */
  final def apply(value: XD): WidgetWrapper = wrappers(value)
}
