/*
 * Checks how ParamMap parses URL-encoded text, merges maps and drops names, and how validator
 * chains built with &, | and && turn a raw Param into typed data or a fallback plus errors. The
 * show helper turns a whole map into one string, so each assertion compares text.
 */
package ru.solvetia.lib.web.param

import org.junit.Test
import org.junit.Assert._

class ParamTest {
    /**
     * Each name is followed by its values joined with commas, and names are joined with & in the
     * order the map gives them.
     */
    private def show(m: ParamMap) = m.names.map(n => n + "=" + m(n).data.mkString(",")).mkString("&")

    @Test def fromUrlEncoded() {
        // The empty segment between && is skipped. A plus becomes a space. %D1%8F%26 decodes as
        // UTF-8 to "я&". The bare "d" has a value that shows as null. The repeated "a" collects 1
        // and 2.
        val m = ParamMap.fromUrlEncoded("a=1&b=x+y&&a=2&c=%D1%8F%26&d")
        assertEquals("a=1,2&b=x y&c=я&&d=null", show(m))
        assertTrue(m.contains("d") && !m.contains("e"))
        assertFalse(m("e").exists)
        assertEquals("", show(ParamMap.fromUrlEncoded(null)))
    }

    @Test def concatenation() {
        val a = ParamMap.fromUrlEncoded("x=1&y=2")
        val b = ParamMap.fromUrlEncoded("y=3&z=4")
        // For the shared y, replacing_++ keeps b's 3, while additive_++ appends it after a's 2.
        assertEquals("x=1&y=3&z=4", show(a replacing_++ b))
        assertEquals("x=1&y=2,3&z=4", show(a additive_++ b))
        assertEquals("y=2", show(a - "x"))
    }

    @Test def requiredChains() {
        val chain = VRequiredTrim & VLen(1, 3)
        val ok = Param(" ab ")(chain, "def")
        assertEquals((Some("ab"), Nil), (ok.data, ok.errors))
        // After trimming, the value is empty, so data falls back to the default "def" and the
        // error explains why.
        val empty = Param("  ")(chain, "def")
        assertEquals((Some("def"), List(Param.Error("Trimmed value is empty"))), (empty.data, empty.errors))
        assertEquals(List(Param.Error("Value is not integer")), Param("x")(VRequired & VInt, 0).errors)
        // && runs both sides on the same input and reports both.
        val both = Param("1")(VRequired & (VMinLen(2) && VRegex("[a-z]+", "letters")), "")
        assertEquals(List("String is shorter than 2 char(s)", "letters"), both.errors.map(_.message))
    }

    @Test def optionalChains() {
        // In Scala, & binds tighter than |, so this reads as VOptional | (VInt & VRange(1, 10));
        // an absent value yields the default with no errors.
        val chain = VOptional | VInt & VRange(1, 10)
        assertEquals((Some(5), Nil), {val r = Param()(chain, 5); (r.data, r.errors)})
        assertEquals(Some(7), Param("7")(chain, 0).data)
        assertEquals(List("Value is not in range [1, 10]"), Param("70")(chain, 0).errors.map(_.message))
        assertEquals(Some(List("x")), Param()(VOptionalList | VTest((l: List[String]) => false), List("x")).data)
        assertEquals(List("Custom VTest failed"), Param(List("a", "b"))(VOptionalList | VTest((l: List[String]) => l.size == 1), Nil).errors.map(_.message))
    }

    @Test def exceptionWhileConverting() {
        // The exception from toInt is caught and reported as an error, and data falls back to "d".
        val r = Param("abc")(VRequired & VTest((s: String) => s.toInt > 0), "d")
        assertEquals(Some("d"), r.data)
        assertEquals(List("EXCEPTION: For input string: \"abc\""), r.errors.map(_.message))
    }
}
