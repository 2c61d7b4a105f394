/*
 * Accepts a parameter's first value only when it is non-null and non-empty.
 */
package ru.solvetia.lib.web
package param

import VChain.Required

/** Produce non-empty string or none. */
class VRequired(message: String) extends Required[String](message) {
    /**
     * Later values are ignored, and an empty list yields None.
     */
    def testAndConvert(in: Param) = in.data match {case s :: _ if s != null && !s.isEmpty => Some(s); case _ => None}
}
object VRequired extends VRequired("Value is empty") {def apply(message: String) = new VRequired(message)}
