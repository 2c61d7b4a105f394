package ru.solvetia.lib.web.form
import ru.solvetia.lib.web.param.Param

/** Converter for map of radio buttons. Initial application data should be Option[String]. */
object CRadioButtons extends ConverterN[String, Boolean, String] {
    def default = false
    /**
     * None becomes an empty value list.
     */
    override def appToParam(d: Option[String]): Param = Param(d match {case None => Nil; case Some(x) => x :: Nil})
    /**
     * Only the first submitted value is marked checked; any further values are ignored.
     */
    override def paramToWidget(p: Param): Map[String, Boolean] = if (p.data.isEmpty) Map() else Map(p.data.head -> true)
    override def appToWidget(d: Option[String]): Map[String, Boolean] = d match {case None => Map(); case Some(s) => Map(s -> true)}
}
