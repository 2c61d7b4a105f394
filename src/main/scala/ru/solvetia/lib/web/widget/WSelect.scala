package ru.solvetia.lib.web
package widget

/**
 * &lt;select&gt; widget with string option keys.
 */
sealed class WSelect private (attributes: Map[String, String]) extends WSelectBase.Single[String](attributes)

/**
 * Default widget with no attributes; apply drops any "multiple" attribute, in any letter case.
 */
object WSelect extends WSelect(Map[String, String]()) {
    /** @param attributes XML attributes. */
    def apply (attributes: Map[String, String]): WSelect = new WSelect(attributes)
}
