package ru.solvetia.lib.web.form

import org.junit.Test
import org.junit.Assert._
import example.{Person, PersonForm}
import ru.solvetia.lib.web.WebTest._
import ru.solvetia.lib.web.param.{Param, ParamMap}
import ru.solvetia.lib.web.util.XHTML

class FormTest {
    private val form = new PersonForm

    @Test def htmlFromDto() {
        val p = new Person
        p.name = "Ann"; p.age = 30; p.subscribed = true; p.colors = Set("green"); p.size = Some("M"); p.city = "spb"; p.langs = Set("en")
        val html = form.html(p).toString
        for (s <- List("""<form method="post" action="/form">""", """name="name" type="text" value="Ann"""", """value="30"""",
                       """<textarea name="about"></textarea>""", """type="password" name="password"""",
                       """<input checked="checked" name="subscribed" type="checkbox" value="1"""",
                       """<input value="red" type="checkbox" name="colors"""", """<input checked="checked" name="colors" type="checkbox" value="green"""",
                       """<input value="S" type="radio"""", """<input checked="checked" name="size" type="radio" value="M"""",
                       """<option selected="selected" value="spb">""", """<select name="langs" multiple="true">""",
                       """<option selected="selected" value="en">English</option><option value="ru">"""))
            assertTrue(s + " in " + html, html.contains(s))
    }

    @Test def submit() {
        val ok = form submit ParamMap.fromUrlEncoded("name=+Bob+&age=41&subscribed=1&colors=red&size=S&city=msk&langs=ru&langs=en")
        assertTrue(ok.ok())
        assertEquals("Bob|41|||true|red|Some(S)|msk|en+ru", ok.data.toString)

        // Errors come in the order the fields were sent.
        val bad = form submit ParamMap.fromUrlEncoded("langs=de&size=L&city=x&colors=blue&age=z&name=")
        assertEquals(List("Selection contains invalid values", "Value is not in allowed set", "Invalid value selected",
                          "CheckBox group contains unknown values", "Value is not integer", "Trimmed value is empty"),
                     bad.errors.toMessageList.map(_.xml.text))
        assertFalse(bad.ok(form.name))
        assertTrue(bad.ok(form.about))
    }

    @Test def htmlKeepsWhatWasSent() {
        val params = ParamMap.fromUrlEncoded("name=&age=abc&colors=red&size=S&city=zzz&langs=ru")
        val html = form.html(params, form.submit(params).errors).toString
        for (s <- List("""<p class="error">Trimmed value is empty</p>""", """value="abc"""", """<input checked="checked" name="colors" type="checkbox" value="red"""",
                       """<input checked="checked" name="size" type="radio" value="S"""", """<option selected="selected" value="ru">""",
                       """<input value="1" type="checkbox" name="subscribed""""))
            assertTrue(s + " in " + html, html.contains(s))
    }

    @Test def formThroughServlet() {
        assertTrue(get("/form").body.contains("""value="Ann""""))
        assertTrue(post("/form", "name=Bob&age=41&city=spb").body.contains("""<p id="result">Bob|41|||false||None|spb|</p>"""))
        val bad = post("/form", "name=&age=x&city=spb").body
        assertTrue(bad, bad.contains("""<p class="error">Value is not integer</p>""") && bad.contains("""value="x""""))
    }

    @Test def pagedForm() {
        def key(body: String) = """name="libweb_form_context" type="hidden" value="([^"]*)"""".r.findFirstMatchIn(body).get.group(1)
        def page(body: String) = """name="libweb_form_page" type="hidden" value="(\d)"""".r.findFirstMatchIn(body).get.group(1)
        val p0 = get("/wizard").body
        assertEquals("0", page(p0))
        val bad = post("/wizard", "libweb_form_page=0&libweb_form_context=" + key(p0) + "&item=tea&count=z").body
        assertEquals("0", page(bad))
        assertTrue(bad, bad.contains("Value is not integer"))
        val p1 = post("/wizard", "libweb_form_page=0&libweb_form_context=" + key(p0) + "&item=cup&count=3").body
        assertEquals("1", page(p1))
        // An unticked box stays unticked when page 1 is shown again with errors.
        val bad1 = post("/wizard", "libweb_form_page=1&libweb_form_context=" + key(p1) + "&address=").body
        assertTrue(bad1, bad1.contains("""<input value="1" type="checkbox" name="gift""""))
        val back = post("/wizard", "libweb_form_page=0!&libweb_form_context=" + key(bad1)).body
        assertTrue(back, page(back) == "0" && back.contains("""<option selected="selected" value="cup">""") && back.contains("""value="3""""))
        val done = post("/wizard", "libweb_form_page=1&libweb_form_context=" + key(p1) + "&address=Main+St&gift=1").body
        assertTrue(done, done.contains("""<p id="done">cup|3|Main St|true</p>"""))
        // The last page posted with no context does not skip page 0, and a context that is gone starts over at page 0.
        val skipped = post("/wizard", "libweb_form_page=1&address=Main+St").body
        assertTrue(skipped, page(skipped) == "0" && !skipped.contains("done"))
        assertEquals("0", page(post("/wizard", "libweb_form_page=1!&libweb_form_context=" + "0" * 32).body))
    }

    @Test def converters() {
        assertEquals(List("x"), CString.appToParam(Some("x")).data)
        assertEquals("", CString.paramToWidget(Param(null: String)))
        assertEquals("12a", CInt.paramToWidget(Param("12a")))
        assertEquals(List("7"), CInt.appToParam(Some(7)).data)
        assertEquals(Nil, CCheckBox.appToParam(Some(false)).data)
        assertEquals(List("1"), CCheckBox.appToParam(Some(true)).data)
        assertTrue(CCheckBox.paramToWidget(Param("on")))
        assertEquals(Map("a" -> true, "b" -> true), CCheckBoxes.paramToWidget(Param(List("a", "b"))))
        assertEquals(Map(), CCheckBoxes.appToWidget(None))
        assertEquals(Map("a" -> true), CRadioButtons.paramToWidget(Param(List("a", "b"))))
        assertEquals(Nil, CRadioButtons.appToParam(None).data)
        assertEquals(Set("a"), CMultiSelect.paramToWidget(Param(List("a", "a"))))
    }

    @Test def validators() {
        val options = List("a" -> "A", "b" -> "B")
        assertTrue(VSelect(options).validate("a").ok)
        assertEquals("bad", VSelect(options, "bad").validate("c").errors.head.message)
        assertEquals(Some(Set("a", "b")), VMultiSelect(options).validate(List("b", "a", "b")).data)
        assertFalse(VMultiSelect(options).validate(List("a", "c")).ok)
        assertEquals(Some(Set()), VCheckBoxes(Set("a")).validate(Nil).data)
        assertFalse(VCheckBoxes(Set("a")).validate(List("z")).ok)
        assertEquals(Some(true), VCheckBox.validate("anything").data)
    }

    @Test def dtoUtil() {
        val p = new Person
        p.name = "Ann"; p.age = 5; p.size = Some("S"); p.subscribed = true
        val c = DTOUtil.clone(p)
        assertNotSame(p, c)
        assertEquals(p.toString, c.toString)
        DTOUtil.setOption(c, "age", None)
        DTOUtil.setOption(c, "subscribed", None)
        DTOUtil.setOption(c, "size", None)
        DTOUtil.setOption(c, "name", None)
        assertEquals((0, false, None, null), (c.age, c.subscribed, c.size, c.name))
        DTOUtil.setOption(c, "age", Some(9))
        assertEquals(Some(9), DTOUtil.getOption(c, "age"))
        assertEquals(None, DTOUtil.getOption(c, "name"))
        try {DTOUtil.get(c, "nothing"); fail()} catch {case _: AssertionError =>}
    }

    @Test def addAttributes() {
        val e = XHTML.addAttributes(<input class=" a " type="text"/>, Map("class" -> "b", "id" -> "x"))
        assertEquals("a b", (e \ "@class").text)
        assertEquals(("text", "x"), ((e \ "@type").text, (e \ "@id").text))
        assertEquals("c", (XHTML.addAttributes(<br/>, Map("class" -> "c")) \ "@class").text)
    }
}
