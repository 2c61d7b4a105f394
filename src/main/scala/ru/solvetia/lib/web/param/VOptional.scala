package ru.solvetia.lib.web
package param

/** Produce Some(non-empty string) or Some(None). */
object VOptional extends VChain.Optional[String] {
    def testAndConvert(in: Param) = VRequired.testAndConvert(in)
}
