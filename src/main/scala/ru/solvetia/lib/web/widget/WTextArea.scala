package ru.solvetia.lib.web
package widget

import util.XHTML.addAttributes
import xml.Elem

/** &lt;textarea&gt;. */
class WTextArea private (attributes: Map[String, String]) extends WidgetWithoutXD[String] {
    def apply (name: String, data: String): Elem = addAttributes(
        <textarea name={name}>{if (data != null) data else ""}</textarea>,
        attributes)
}

object WTextArea extends WTextArea(Map()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WTextArea = new WTextArea(attributes)
}
