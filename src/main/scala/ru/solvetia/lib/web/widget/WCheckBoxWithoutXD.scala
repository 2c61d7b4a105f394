package ru.solvetia.lib.web
package widget

import util.XHTML
import xml.Elem
import XHTML.addAttributes

/** &lt;input type="checkbox"&gt; with no external data. */
class WCheckBoxWithoutXD private (attributes: Map[String, String]) extends WidgetWithoutXD[Boolean] {
    def apply (name: String, checked: Boolean): Elem = {
        val x = <input name={name} class="checkbox" type="checkbox" value="1"/>
        addAttributes(if (checked) addAttributes(x, Map("checked" -> "checked"))
                      else x,
                      attributes)
    }
}

object WCheckBoxWithoutXD extends WCheckBoxWithoutXD(Map()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WCheckBoxWithoutXD = new WCheckBoxWithoutXD(attributes)
}
