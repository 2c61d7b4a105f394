package example

import scala.xml.NodeSeq
import ru.solvetia.lib.web.core.request.Request
import ru.solvetia.lib.web.form._
import ru.solvetia.lib.web.param._
import ru.solvetia.lib.web.state.{StateHandler, StateHashMap}
import ru.solvetia.lib.web.widget.{WCheckBox, WRadioButton, WText}

/** Data of the single-page form. */
class Person {
    var name = ""
    var age = 0
    var about = ""
    var password = ""
    var subscribed = false
    var colors = Set[String]()
    var size: Option[String] = None
    var city = ""
    var langs = Set[String]()

    override def toString = List(name, age, about, password, subscribed, colors.toList.sorted.mkString("+"), size, city,
        langs.toList.sorted.mkString("+")).mkString("|")
}

/** A field of each kind. */
class PersonForm extends Form[Person](Map("method" -> "post", "action" -> "/form")) {
    val name = FText(VRequiredTrim & VLen(2, 20))
    val age = Field(WText, CInt, VOptional | VInt)
    val about = FTextArea()
    val password = FPassword()
    val subscribed = FCheckBox()
    val colors = FCheckBoxes(Map("red" -> WCheckBox, "green" -> WCheckBox))
    val size = FRadioButtons(Map("S" -> WRadioButton, "M" -> WRadioButton))
    val city = FSelect(List("msk" -> "Moscow", "spb" -> "St. Petersburg"), VRequired)
    val langs = FMultiSelect(List("en" -> "English", "ru" -> "Russian", "fr" -> "French"))

    override def htmlImp(errors: Form.ErrorList) = ExampleForms.messages(errors) ++
        name.w ++ age.w ++ about.w ++ password.w ++ subscribed.w ++ colors("red").w ++ colors("green").w ++
        size("S").w ++ size("M").w ++ city.w ++ langs.w ++ <input type="submit"/>
}

/** Data of the two-page wizard. */
class Order {
    var item = ""
    var count = 0
    var address = ""
    var gift = false

    override def toString = List(item, count, address, gift).mkString("|")
}

class ItemPage extends FormPage[Order] {
    val item = FSelect(List("tea" -> "Tea", "cup" -> "Cup"), VRequired)
    val count = Field(WText, CInt, VRequired & VInt)

    override def htmlImp(errors: Form.ErrorList) = ExampleForms.messages(errors) ++ item.w ++ count.w ++ <input type="submit"/>
}

class AddressPage extends FormPage[Order] {
    val address = FText(VRequiredTrim)
    val gift = FCheckBox()

    override def htmlImp(errors: Form.ErrorList) = ExampleForms.messages(errors) ++ address.w ++ gift.w ++ <input type="submit"/>
}

class Wizard(implicit states: StateHandler) extends PagedForm[Order] {
    val pages = List(new ItemPage, new AddressPage)

    def done(rq: Request, order: Order) = ExampleMain.html(rq, <p id="done">{order.toString}</p>)

    def render(rq: Request, f: => NodeSeq) = ExampleMain.html(rq, f)
}

object ExampleForms {
    def messages(errors: Form.ErrorList): NodeSeq = errors.toMessageList.map(m => <p class={m.severity.toString}>{m.xml}</p>)

    val personForm = new PersonForm

    val wizard = new Wizard()(StateHashMap(3600 * 1000))
}
