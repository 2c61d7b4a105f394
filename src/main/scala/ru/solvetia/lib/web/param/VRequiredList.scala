/*
 * Passes a parameter's whole value list through, rejecting only a list with no elements.
 */
package ru.solvetia.lib.web
package param

import VChain.Required

/** Produce non-empty string list or none. */
class VRequiredList(message: String) extends Required[List[String]](message) {
    def testAndConvert(in: Param) =
        // Elements are not inspected, so a list holding only an empty string is still accepted.
        if (in.data.isEmpty) None
        else Some(in.data)
}
object VRequiredList extends VRequiredList("List is empty") {def apply(message: String) = new VRequiredList(message)}
