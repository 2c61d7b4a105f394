/*
 * Splits a request path into components plus a trailing-slash flag, and renders it back without
 * the leading slash.
 */
package ru.solvetia.lib.web.core
package request

case class Path(components: List[String], trailingSlash: Boolean) extends NotNull {
    override def toString = {
        val s = components mkString "/"
        if (trailingSlash) s + "/" else s
    }
}

object Path {
    def apply(s: String): Path = {
        require(s == null || s(0) == '/')
        s match {
            case null => Path(Nil, false)
            case "/"  => Path(Nil, true)
            case _    =>
                val trailingSlash = s(s.length - 1) == '/'
                // For "/a/b/" this strips both slashes to "a/b", giving List("a", "b") with
                // trailingSlash true.
                val ssub = s.substring(1, s.length - (if (trailingSlash) 1 else 0))
                Path((ssub split '/').toList, trailingSlash)
        }
    }
}
