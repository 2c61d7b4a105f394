package ru.solvetia.lib.web
package widget

/**
 * Multi-select (&lt;select multiple="true"&gt;) widget with string option keys.
 */
sealed class WMultiSelect private (attributes: Map[String, String]) extends WSelectBase.Multi[String](attributes)

/**
 * Default widget with no attributes; apply replaces any "multiple" attribute, in any case, with
 * multiple="true".
 */
object WMultiSelect extends WMultiSelect(Map[String, String]()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WMultiSelect = new WMultiSelect(attributes)
}
