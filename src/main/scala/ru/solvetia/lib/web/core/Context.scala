/*
 * Wraps a ServletContext, reading its name and building its attribute and init-parameter maps
 * once, through the given factory, at construction; both log methods pass straight to the
 * container.
 */
package ru.solvetia.lib.web.core

import ru.solvetia.lib.web.attr.AttributeMap
import ru.solvetia.lib.web.param.ParamMap
import javax.servlet.ServletContext

object Context {
    def fromServletContext (factory: Factory, c: ServletContext) = new Context (factory, c)
}

class Context (factory: Factory, c: ServletContext) {
    val servletContext = c
    val name = c.getServletContextName
    val attributes: AttributeMap = factory.createAttributeMap (c)
    val initParams: ParamMap = factory.createParamMap_fromInitParameters (c)

    final def log (msg: String, throwable: Throwable) {c.log (msg, throwable)}
    final def log (msg: String) {c.log (msg)}
}
