package ru.solvetia.lib.web
package widget

import xml.Elem

/** &lt;input type="hidden"&gt;. */
class WHidden private () extends WidgetWithoutXD[String] {
    def apply (name: String, data: String): Elem =
        <input name={name} type="hidden" value={if (data != null) data else ""}/>
}

object WHidden extends WHidden
