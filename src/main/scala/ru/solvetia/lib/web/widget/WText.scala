/*
 * Builds an XHTML text input that carries a field name and a string value, then passes it to
 * XHTML.addAttributes with the extra attributes given to the constructor.
 */
package ru.solvetia.lib.web.widget

import collection.immutable.{Map ⇒ IMap}
import xml.{Elem, Text, MetaData, Null, TopScope, UnprefixedAttribute}
import ru.solvetia.lib.web.util.XHTML

/**
 * Shared instance with no extra attributes.
 */
object WText extends WText(IMap()) {
  def apply(attributes: IMap[String, String]) = new WText(attributes)
}

/** 'text' field. */
class WText(attributes: IMap[String, String]) extends WidgetWithoutXD[String] {
  /** Generates widget XHTML with given value. */
  override def apply(name: String, data: String): Elem = {
    // Each attribute is prepended, so the list ends up ordered value, type, class, name.
    var attrs: MetaData = Null
    attrs = new UnprefixedAttribute("name", name, attrs)
    attrs = new UnprefixedAttribute("class", new Text("text"), attrs)
    attrs = new UnprefixedAttribute("type", new Text("text"), attrs)
    // A null value becomes an empty value attribute.
    attrs = new UnprefixedAttribute("value", if (data != null) data else "", attrs)
    XHTML.addAttributes(new Elem(null, "input", attrs, TopScope), attributes)
  }
}
