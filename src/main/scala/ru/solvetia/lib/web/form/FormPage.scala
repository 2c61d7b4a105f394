package ru.solvetia.lib.web.form

import ru.solvetia.lib.web.util.XHTML
import ru.solvetia.lib.web.param.ParamMap

/** Form designed to work as part of PagedForm. */
class FormPage[DTO <: AnyRef : Manifest](_attributes: Map[String, String])
    extends Form[DTO]({_attributes + ("method" -> "post")} - "action") with Owned[Any] {

  /** Constructor with no XHTML &lt;form&gt; attributes needed. */
  def this() = this(Map())

  /** Return form with hidden page number and context key inputs. */
  override def htmlSurround(content: () => xml.NodeSeq): xml.NodeSeq = {
    val pageNo = index.toString
    val contextKey = owner.asInstanceOf[PagedForm[_]].stateHandler.put(context)
    XHTML.addAttributes(
      <form>
        <input id={PagedForm.pageParamName} name={PagedForm.pageParamName} type="hidden" value={pageNo} libweb_value={pageNo}/>
        <input name={PagedForm.contextParamName} type="hidden" value={contextKey}/>
        {content()}
      </form>
      , attributes)
  }

  /** Context of owner PagedForm. */
  final def context: DTO = owner.asInstanceOf[PagedForm[DTO]].context

  final def submit(dto: DTO): Form.Result[DTO] = submit(dtoToParamMap(dto), dto)

  /** Convert dto field values to params. */
  final def dtoToParamMap(dto: DTO): ParamMap = ParamMap(fieldsByName map {case (name, field) =>
    val x = DTOUtil.getOption(dto, name)
    val param = field match {
      case flds: Field1Base[Any, _] => flds.converter.appToParam(x)
      case fldn: FieldN[Any, _, _] => fldn.converter.appToParam(x)
    }
    name -> param
  })

  final def index_=(v: Int) = synchronized {
    require(v >= 0)
    require(_index < 0, "Index is already set")
    _index = v
  }

  /** Index of this form inside parent PagedForm. */
  final def index: Int = synchronized {
    require(_index >= 0, "Index is not set")
    _index
  }
  private var _index = -1
}
