/*
 * Accepts a parameter's first value when it has non-whitespace content, and returns it trimmed.
 */
package ru.solvetia.lib.web
package param

import VChain.Required

/** Produce non-blank trimmed string or none. */
class VRequiredTrim(message: String) extends Required[String](message) {
    /**
     * For example, " ab " yields Some("ab"), while "  " yields None.
     */
    def testAndConvert(in: Param) = in.data match {case s :: _ if s != null && !s.trim.isEmpty => Some(s.trim); case _ => None}
}
object VRequiredTrim extends VRequiredTrim("Trimmed value is empty") {def apply(message: String) = new VRequiredTrim(message)}
