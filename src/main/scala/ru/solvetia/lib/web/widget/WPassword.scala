package ru.solvetia.lib.web
package widget

import util.XHTML.addAttributes
import xml.Elem

/** &lt;input type="password"&gt;. */
class WPassword private (attributes: Map[String, String]) extends WidgetWithoutXD[String] {
    def apply (name: String, data: String): Elem = addAttributes(
        <input name={name} class="password" type="password" value={if (data != null) data else ""}/>,
        attributes)
}

object WPassword extends WPassword(Map()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WPassword = new WPassword(attributes)
}
