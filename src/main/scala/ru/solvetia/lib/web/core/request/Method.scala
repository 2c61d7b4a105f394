/*
 * Models the eight request methods as singleton objects and resolves a name to its object through
 * a fixed map.
 */
package ru.solvetia.lib.web.core
package request

/** Request Method per rfc2616. */
abstract class Method(val name: String) extends NotNull {
    override def toString = name
}

object Method {
    object OPTIONS extends Method("OPTIONS")
    object GET extends Method("GET")
    object HEAD extends Method("HEAD")
    object POST extends Method("POST")
    object PUT extends Method("PUT")
    object DELETE extends Method("DELETE")
    object TRACE extends Method("TRACE")
    object CONNECT extends Method("CONNECT")

    /** Provides String=>Method immutable mapping. */
    private val map: Map[String, Method] = Map() ++ (List(OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE, CONNECT) map {m => m.name -> m})

    /**
     * Lookup is exact and case-sensitive, so a name like "get" or "PATCH" throws
     * NoSuchElementException.
     */
    def apply(name: String): Method = map(name)
}
