package ru.solvetia.lib.web
package widget

import util.XHTML
import xml.Elem
import XHTML.addAttributes

/** &lt;input type="radio"&gt;. */
class WRadioButton private (attributes: Map[String, String]) extends Widget[Boolean, String] {
    def apply (name: String, checked: Boolean, value: String): Elem = {
        val x = <input name={name} class="radio" type="radio" value={if (value != null) value else ""}/>
        addAttributes(if (checked) addAttributes(x, Map("checked" -> "checked"))
                      else x,
                      attributes)
    }
}

object WRadioButton extends WRadioButton(Map()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WRadioButton = new WRadioButton(attributes)
}
