package ru.solvetia.lib.web
package param

/** Produce Some(trimmed string) or Some(None). */
object VOptionalTrim extends VChain.Optional[String] {
    def testAndConvert(in: Param) = VRequiredTrim.testAndConvert(in)
}
