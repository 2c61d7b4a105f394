package ru.solvetia.lib.web
package widget

import util.XHTML.addAttributes
import xml.NodeSeq

object WSelectBase {
    /**
     * Common base class for single- and multi-select widgets.
     *
     * @tparam WD Type of widget data.
     * @tparam OK Type of option key.
     */
    sealed abstract class Common[WD, OK] protected (attributes: Map[String, String]) extends Widget[WD, List[(OK, String)]] {
        protected final def applyImp (name: String, options: List[(OK, String)], selected: OK => Boolean): NodeSeq = addAttributes(
            <select name={name}>
                {options.map {case (value, label) =>
                    if (selected(value)) <option selected="selected" value={value.toString}>{label.toString}</option>
                    else <option value={value.toString}>{label.toString}</option>
                }}
            </select>,
            attributes)
    }

    /**
     * Base class for single-select widgets.
     *
     * @tparam OK Type of option key.
     */
    class Single[OK] protected (attributes: Map[String, String]) extends Common[OK, OK](deleteMultipleAttribute(attributes)) {
        final def apply (name: String, data: OK, options: List[(OK, String)]): NodeSeq = applyImp(name, options, _ == data)
    }

    /**
     * Base class for multi-select widgets.
     *
     * @tparam OK Type of option key.
     */
    class Multi[OK] protected (attributes: Map[String, String]) extends Common[Set[OK], OK](addMultipleAttribute(attributes)) {
        final def apply (name: String, data: Set[OK], options: List[(OK, String)]): NodeSeq = applyImp(name, options, data.contains)
    }

    private def deleteMultipleAttribute (attributes: Map[String, String]): Map[String, String] =
        Map[String, String]() ++ (for ((k, v) <- attributes if k.toLowerCase != "multiple") yield (k, v))

    private def addMultipleAttribute (attributes: Map[String, String]): Map[String, String] =
        deleteMultipleAttribute(attributes) + ("multiple" -> "true")
}
