package ru.solvetia.lib.web.form

import DTOUtil._
import ru.solvetia.lib.web.widget.{Widget, WidgetWithoutXD}
import ru.solvetia.lib.web.param.VChain

object Field {
  /** Set value to field of application data structure (AD). */
  def setAD[DTO <: AnyRef, AD](field: Field[AD], dto: DTO, value: Option[AD]): Unit = setOption(dto, field.name, value)

  /** Get value of field of application data structure (AD). */
  def getAD[DTO <: AnyRef, AD](field: Field[AD], dto: DTO): Option[AD] = getOption(dto, field.name).asInstanceOf[Option[AD]]

  def apply[AD, WD, XD](widgets: Map[XD, Widget[WD, XD]], converter: ConverterN[AD, WD, XD], validator: VChain[AD]) = {
    // An empty map is rejected here, so every FieldN has at least one widget to render. The
    // single-widget overloads need no such check.
    require(!widgets.isEmpty)
    new FieldN(widgets, converter, validator)
  }

  def apply[AD, WD, XD](widget: Widget[WD, XD], converter: Converter1[AD, WD], validator: VChain[AD])
    = new Field1(widget, converter, validator)

  def apply[AD, WD](widget: WidgetWithoutXD[WD], converter: Converter1[AD, WD], validator: VChain[AD])
    = new Field1WithoutXD(widget, converter, validator)

  /** Thread-safe container for temporary data used in communications between field methods called from parent form methods. */
  final class TempDataContainer[WD] {
    /** First value is a flag that signals that value is set. */
    private val x = new ThreadLocal[(Boolean, WD)]
    /** Temporary data is to be used immediately after calling set(). */
    def get: WD = {
      val pair = x.get
      // ThreadLocal.get returns null on any thread where set() was not called, or after remove().
      // This turns that into an IllegalArgumentException instead of a NullPointerException.
      require(pair != null, "TempData is not set; called from outsite Form.html()?")
      pair._2
    }
    def remove() {x.remove}
    /**
     * The two arguments are auto-tupled into one pair; the flag is always true.
     */
    def set(wd: WD) {x.set(true, wd)}
  }
}

/** Part of form that corresponds to one application data value (AD). Has validator (a param.VChain)
    that validates AD value. Has name that is used to link with DTO field with same name.
    Validator and name are common to all Field subclasses.*/
abstract class Field[AD](final val validator: VChain[AD]) extends Owned[Any] with NotNull {

  /**
   * Null means the name is unset; the setter accepts exactly one non-null assignment.
   */
  private var _name: String = null

  /** Name to bind Field to application data structure field. Name is used by getAD() & setAD()
      to access the application data structure field. */
  final def name_=(n: String) = synchronized {
    require(n != null)
    // A second assignment fails with AssertionError, so the name is write-once.
    assert(_name == null, "Name is already set")
    _name = n
  }
  final def name: String = synchronized {
    assert(_name != null, "Name is not set")
    _name
  }
}
