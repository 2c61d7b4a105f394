/*
 * Wraps a ServletConfig, deriving init parameters and context through a factory that
 * Config.Mutable can replace.
 */
package ru.solvetia.lib.web.core

import ru.solvetia.lib.web.param.ParamMap
import javax.servlet.ServletConfig

object Config {
    final class Mutable (sc: ServletConfig) extends Config (sc) {
        def factory_= (x: Factory) {_factory = x}
    }
}

class Config private[core] (val servletConfig: ServletConfig) {
    protected var _factory: Factory = Factory
    /**
     * Lazy: built by whichever factory is set at first access, then fixed.
     */
    lazy val initParameters: ParamMap = factory.createParamMap_fromInitParameters (servletConfig)
    lazy val context = factory.createContext (servletConfig.getServletContext)

    def servletName = servletConfig.getServletName

    /** Object factory. */
    def factory = _factory
}
