package ru.solvetia.lib.web.form
import ru.solvetia.lib.web
import web.param.{ParamMap, Param}
import web.util.{XHTML, Message}
import scala.collection.immutable
import scala.xml.NodeSeq

/**
 * Form is a base class to derive concrete forms from, represents HTTP form with fields, CSS style, submit url etc.
 *
 * @param <DTO> Class to store form data (i.e. field values) in memory.
 * @param attributes HTML attributes for whole form.
 */
class Form[DTO <: AnyRef](val attributes: immutable.Map[String, String])(implicit mDTO: Manifest[DTO]) extends NotNull {

    import Form._


    /** DTO class. */
    final val dtoClass: Class[DTO] = mDTO.erasure.asInstanceOf[Class[DTO]]


    /** This constructor provides default value (empty map) for {@code attributes} parameter. */
    def this()(implicit mDTO: Manifest[DTO]) = this (Map[String, String]())


    /** Remove temporary widget data at once from all fields. */
    private def removeTempWidgetData() {
        for (fe <- fieldsByName) {
            fe match {
                case (name, field) =>
                    field match {
                        case f: Field1Base[_, _] =>
                            f.tempData.remove()
                        case f: FieldN[_, _, _] =>
                            for (fw <- f.wrappers) fw match {
                                case (wk, w) =>
                                    w.tempData.remove()
                            }
                    }
            }
        }
    }



    /* If N-field */
    // If N-field, try to convert secondary wigdet data representations to primary representations (for data actually
    // sent by user agent, form fields and their values may be unrecognized, omitted, extra), but continue work even
    // in face of conversion error.
    private final def setTempWidgetData[AD, WD, XD](name: String, f: FieldN[AD, WD, XD], param: ParamMap) {
        val wdMap: immutable.Map[XD, WD] = f.converter.paramToWidget(param(name))
        val wdDefault: WD = f.converter.default

        // Put found secondary data to wrapper cache, default (primary) secondary data representation for others.
        for (fw <- f.wrappers)
            fw match {case (wk, w) =>
                w.tempData.set(wdMap.getOrElse(wk, wdDefault))
            }
    }

    // If N-field, all secondary widget data representations are already correct, so we needn't convert them.
    private final def setTempWidgetData[AD, WD, XD](name: String, f: FieldN[AD, WD, XD], dto: DTO) {
        val ad: Option[AD] = Field.getAD(f, dto)

        val wdMap: immutable.Map[XD, WD] = f.converter.appToWidget(ad)
        val wdDefault: WD = f.converter.default

        // Put found secondary data to wrapper cache, default (primary) secondary data representation for others.
        for (fw <- f.wrappers)
            fw match {case (wk, w) =>
                w.tempData.set(wdMap.getOrElse(wk, wdDefault))
            }
    }


    /* If 1-field */
    // If 1-field, try to convert primary widget data representation to primary representation (for data actually sent
    // by user agent, form fields and their values may be unrecognized, omitted, extra), but continue work even in
    // face of conversion error.
    private final def setTempWidgetData[AD, WD](name: String, f: Field1Base[AD, WD], param: ParamMap) {
        // 1-field's primary widget & application type match
        val wd: WD = f.converter.paramToWidget(param(name))
        f.tempData.set(wd)
    }

    private final def setTempWidgetData[AD, WD](name: String, f: Field1Base[AD, WD], dto: DTO) {
        val ad: Option[AD] = Field.getAD(f, dto)
        val wd: WD = f.converter.appToWidget(ad)
        f.tempData.set(wd)
    }


    /** Submit this form: parse provided parameters and produce DTO. */
    final def submit(param: ParamMap): Result[DTO] = submit(param, DTOUtil.create(dtoClass))

    /**
     * Submit this form: parse provided parameters in perspective of given default DTO and produce DTO.
     *
     * @param default Default DTO will be used both as prototype and as default value source for every field, because
     *      user agent may send only subset of all form fields.
     */
    def submit(param: ParamMap, default: DTO): Result[DTO] = {
        init()

        val dto = DTOUtil.clone(default)

        val fieldsOrder: Seq[Field[_]] =
            param.names // Firstly, list names actually presented in param
            .filter(fieldsByName.contains(_)).map(fieldsByName(_))
            .toList ++
            fieldsByName.valuesIterator.filter(f => !param.contains(f.name)).toSeq // Secondly, list fields not presented in param

        val errorsByField: Seq[(Field[_], List[Param.Error])] = // Collect errors in proper order
        (
            for (f <- fieldsOrder.asInstanceOf[Seq[Field[Any]]]) yield { // Iterate over fields in proper order
                // This is where magic of fields & wrappers & validators & converters pays off
                val paramResult: Param.Result[Any] = param(f.name)(f.validator, Field.getAD(f, default))
                Field.setAD(f, dto, paramResult.data)
                (f, paramResult.errors)
            }
        )

        val formErrors: immutable.List[Error] = errorsByField.flatMap {
            case (field: Field[_], errs: List[Param.Error]) =>
                errs.map((e: Param.Error) => Form.Error(e.message, List(field)))
        }.toList

        return Result(data=dto, errors=ErrorList(formErrors))
    }


    def htmlSurround(content: ()=>NodeSeq): NodeSeq = {
        XHTML.addAttributes(<form>{content()}</form>, attributes)
    }


    def htmlImp(errors: ErrorList): NodeSeq = throw new UnsupportedOperationException("Method " +
        this.getClass.getName + ".htmlImp(Form.ErrorList) not implemented")


    private[this] final def html(tempWidgetDataSetter: (String, Field[_])=>Unit, content: ()=>NodeSeq): NodeSeq = {
        init()

        // Firstly, set temp widget data for all fields. This step is required especially for send-to-client mode,
        // because for each wrapped Fields there are >1 wrappers (obviously); and if some (not first) wrapper is rendered
        // first, it must know about it's value. It seems to be not efficient, but most widgets render via their wrappers
        // in send-to-user mode.
        for (fe <- fieldsByName) fe match {case (name: String, field: Field[_]) =>
            tempWidgetDataSetter(name, field)
        }
        try {
            htmlSurround(content)
        } finally {
            // Remove temp widget value from each field
            removeTempWidgetData()
        }
    }

    /**
     * Render this form to XHTML. All field values and error messages will be taken from provided objects with some
     * exceptions, if user agent sent incomplete data.
     *
     * @param param Parameters form will take field values from. Form will get {@code null}s as field values if it is
     * not present in provided parameter map: it can be used to display initial empty form.
     *
     * @param errors Error information to display with form. Beware that this errors shall be attributed to form's
     * fields. You may use DTO-,Field- or Param- validators for validation.
     */
    final def html(param: ParamMap, errors: ErrorList): NodeSeq = html(param, ()=>htmlImp(errors))

    /** Render this form to XHTML with given in-form content. */
    final def html(param: ParamMap, content: ()=>NodeSeq): NodeSeq = html(
        (name: String, field: Field[_]) => field match {
            case f: Field1Base[_, _] => setTempWidgetData(name, f, param) // setTempWidgetData(..., f: Field1Base) is more specific => will be selected by compiler => OK
            case f: FieldN[_, _, _] => setTempWidgetData(name, f, param) // setTempWidgetData(..., f: FieldN) is more specific => will be selected by compiler => OK
        }, content)


    /** Render this form to XHTML. All field values and error messages will be taken from provided DTO. */
    final def html(dto: DTO): NodeSeq = html(dto, ()=>htmlImp(ErrorList.Empty))

    /** Render this form to XHTML with given in-form content. */
    final def html(dto: DTO, content: ()=>NodeSeq): NodeSeq = html(
        (name: String, field: Field[_]) => field match {
            case f: Field1Base[_, _] => setTempWidgetData(name, f, dto)
            case f: FieldN[_, _, _] => setTempWidgetData(name, f, dto)
        }, content)


    /**
     * Underlying implementation of lazy init() method; shall be never called directly.
     *
     * This method gives fields their names and owner this form. This method is not called in constructor to allow
     * programmer to use forward references to other form's fields (defined later) in field's constructor parameters.
     */
    private[this] lazy val initImp: Unit = for { fe <- fieldsByName } fe match { case (name, f) =>
        f.owner = this
        f.name = name
    }

    /** Invoke this method whenever you want before use any of form's fields. */
    final protected def init() = initImp


    /** Underlying implementation of fieldsByName; shall be never called. */
    private lazy val fieldsByNameImp: immutable.Map[String, Field[_]] =
        Map[String, Field[_]]() ++
        (
            for (
                method <- this.getClass.getMethods.toList
                if classOf[Field[_]].isAssignableFrom(method.getReturnType)
                if method.getParameterTypes.length == 0 && !java.lang.reflect.Modifier.isStatic(method.getModifiers)
            ) yield method.getName -> method.invoke(this).asInstanceOf[Field[_]]
        )


    /**
     * Map of this Form's fields, paired with it's names. This Map built via reflection from public parameterless
     * instance methods of this Form returning {@link Field} instance. {@code fieldsByName} used many times in Form, so we use lazy val
     * instead of def.
     */
    // todo: optimize
    def fieldsByName: immutable.Map[String, Field[_]] = fieldsByNameImp
}


object Form {
    /**
     * Pair of field and corresponding error message. May be constructed by DTO Validator or Form Validator.
     */
    final class Error(val message: String, val fields: List[Field[_]]) extends NotNull

    object Error {
        def apply(message: String, fields: Field[_]*) = new Error(message, fields.toList)
        def apply(message: String, fields: List[Field[_]]) = new Error(message, fields)
    }


    /**
     * [[ru.solvetia.lib.web.form.Form.Result]] represents result of form submit (validate, convert, etc.) routines,
     * i.e. values and error messages. There may be no values if form will be totally inaccessible from user agent
     * (it will, however, return error messages if needed, e.g. internal server error). Internal entities shall take DTO
     * and clean it to remove side effects of invalid user input, but error messages to be presented to user require
     * return also a list of these erroneous inputs which is present here.
     *
     * @param data data, i.e. "values"
     * @param errors errors detected in "values" on some stages
     */
    final class Result[DTO](val data: DTO, val errors: ErrorList) {

        def ok(field: Field[_]): Boolean = errors.ok(field)

        def ok(): Boolean = errors.ok()
    }

    object Result {
        def apply[DTO](data: DTO, errors: Error*) = new Result(data, ErrorList(errors:_*))
        def apply[DTO](data: DTO, errors: ErrorList) = new Result(data, errors)
    }


    /** Form submission / validation result errors list. */
    class ErrorList(val errors: List[Error]) extends NotNull {
        val erroneousFields: Set[Field[_]] = Set[Field[_]]() ++ (for (e <- errors; f <- e.fields) yield f)

        // todo: below: optimize
        def ++ (that: Error) = new ErrorList(errors ::: (that :: Nil))
        def ++ (that: ErrorList) = new ErrorList(errors ::: that.errors)

        /** Convert this {@code ErrorList} to an list of corresponding error messages. */
        def toMessageList: List[Message] = errors.map{ err => Message.error(err.message) }

        def ok(field: Field[_]): Boolean = ! erroneousFields.contains(field)
        def ok(): Boolean = errors.isEmpty
    }

    /** @see ErrorList class. */
    object ErrorList {
        /** Apply method is intended rare use (in synthetic cases): it produces new [[ru.solvetia.lib.web.form.Form.ErrorList]]
          * instance on each call. Use {@code Form.ErrorList.Empty} object for common use.
          */
        def apply(errors: Error*) =
            if (errors.isEmpty)
                Empty
            else
                new ErrorList(errors.toList)

        def apply(errors: List[Error]) = new ErrorList(errors)

        /** Predefined empty {@code ErrorList}. */
        object Empty extends ErrorList(Nil)
    }
}
