package ru.solvetia.lib.web.util

import org.junit.Test
import org.junit.Assert._

class XHTMLTest {
    @Test def nodeSeqEquality() {
        assertTrue(XHTML.testNodeSeqEquality(<a x="1" y="2"><b/></a>, <a y="2" x="1"><b/></a>, false))
        assertFalse(XHTML.testNodeSeqEquality(<a x="1"/>, <a x="2"/>, false))
        assertFalse(XHTML.testNodeSeqEquality(<a> <b/> </a>, <a><b/></a>, false))
        assertTrue(XHTML.testNodeSeqEquality(<a> <b/> </a>, <a><b/></a>, true))
        assertFalse(XHTML.testNodeSeqEquality(<a>x</a>, <a><b/></a>, true))
    }

    @Test def removeEmptyTextNodes() {
        assertEquals(<a><b>t</b><c/></a>.toString, XHTML.removeEmptyTextNodes(<a>
            <b>t</b>  <c/>
        </a>).toString)
    }

    @Test def messages() {
        assertEquals(List("error", "warning", "info"), List(Message.error("e"), Message.warning(<i>w</i>), Message.info("i")).map(_.severity.toString))
        assertEquals("<i>w</i>", Message(Message.Warning, <i>w</i>).xml.toString)
    }
}
