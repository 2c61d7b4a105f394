package ru.solvetia.lib.web
package widget

import util.XHTML
import xml.Elem
import XHTML.addAttributes

/** &lt;input type="checkbox"&gt;. */
class WCheckBox private (attributes: Map[String, String])extends Widget[Boolean, String] {
    def apply (name: String, checked: Boolean, value: String): Elem = {
        val x = <input name={name} class="checkbox" type="checkbox" value={value}/>
        addAttributes(if (checked) addAttributes(x, Map("checked" -> "checked"))
                      else x,
                      attributes)
    }
}

object WCheckBox extends WCheckBox(Map()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WCheckBox = new WCheckBox(attributes)
}
