package ru.solvetia.lib.web
package param

/** Produce Some(non-empty string list) or Some(None). */
object VOptionalList extends VChain.Optional[List[String]] {
    def testAndConvert(in: Param) = VRequiredList.testAndConvert(in)
}
