package ru.solvetia.lib.web
package widget

import xml.NodeSeq

/**
 * Base class for all widget objects.
 *
 * Two data members
 *  - data (widget data)
 *  - xdata (extra data)
 *
 * are passed to the apply method along with the widget name.
 *
 * @tparam WD widget data object type
 * @tparam XD extra data object type
 */
abstract class Widget[WD, XD] extends NotNull {
  def apply(name: String, data: WD, xdata: XD): NodeSeq
}

/**
 * Widget which does not take extra data.
 *
 * @tparam WD widget data object type
 */
abstract class WidgetWithoutXD[WD] extends Widget[WD, Null] {
  def apply(name: String, data: WD): NodeSeq
  /**
   * Final, so callers through the base type always reach the two-argument form; xdata has type
   * Null and is ignored.
   */
  final def apply(name: String, data: WD, xdata: Null): NodeSeq = apply(name, data)
}
