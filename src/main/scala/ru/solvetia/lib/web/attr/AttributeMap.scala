/*
 * Presents the attributes of a servlet context, request or session as a mutable Scala map. The map
 * stores nothing itself: every read, write and removal is forwarded through an Adapter to the
 * wrapped container, so changes show up on both sides at once. The map classes can only be built
 * through the three factory methods, each of which supplies an Adapter that forwards to one
 * container type. Mixing in SynchronizedMap serializes calls made through one map object, but not
 * changes made directly on the container.
 */
package ru.solvetia.lib.web.attr

import collection.mutable.{Map, SynchronizedMap}
import collection.Iterator
import java.util.Enumeration
import javax.servlet.{ServletRequest, ServletContext}
import javax.servlet.http.HttpSession
import ru.solvetia.lib.web.util.Implicits._

/** Attribute map exposes servlet context, request or session attributes as a mutable Scala map of String -> AnyRef. */
class AttributeMap private (adapter: AttributeMap.Adapter) extends AttributeMap.Imp(adapter) with SynchronizedMap[String, AnyRef]

object AttributeMap {
    private[attr] class Imp(adapter: Adapter) extends Map[String, AnyRef] {
        /**
         * Counts by walking every attribute name on each call, so the cost grows with the number
         * of attributes.
         */
        override def size(): Int = adapter.getAttributeNames.toSeq.size
        def get(key: String): Option[AnyRef] = {
            val x = adapter.getAttribute(key)
            // The container returns null for a missing name, so a null result becomes None.
            if (x != null) Some(x) else None
        }
        def +=(kv: (String, AnyRef)): this.type = {adapter.setAttribute(kv._1, kv._2); this}
        def -=(key: String): this.type = {adapter.removeAttribute(key); this}
        def iterator(): Iterator[(String, AnyRef)] =
            // Each name is looked up again to build its pair.
            adapter.getAttributeNames.map(key => key -> adapter.getAttribute(key))
    }

    /** Common view of the attribute methods of servlet context, request and session. */
    trait Adapter {
        def getAttributeNames: Enumeration[String]
        def getAttribute(name:String): AnyRef
        def setAttribute(name: String, value: AnyRef)
        def removeAttribute(name: String)
    }

    def fromServletContextAttributes(x: ServletContext): AttributeMap = new AttributeMap(new Adapter {
        def removeAttribute(name: String) = x.removeAttribute(name)
        def setAttribute(name: String, value: AnyRef) = x.setAttribute(name, value)
        def getAttribute(name: String) = x.getAttribute(name)
        // The cast is unchecked, so element types are not verified at runtime.
        def getAttributeNames = x.getAttributeNames.asInstanceOf[Enumeration[String]]
    })

    def fromServletRequestAttributes(x: ServletRequest): AttributeMap = new AttributeMap(new Adapter {
        def removeAttribute(name: String) = x.removeAttribute(name)
        def setAttribute(name: String, value: AnyRef) = x.setAttribute(name, value)
        def getAttribute(name: String) = x.getAttribute(name)
        def getAttributeNames = x.getAttributeNames.asInstanceOf[Enumeration[String]]
    })

    def fromHttpSessionAttributes(x: HttpSession) = new AttributeMap(new Adapter {
        def removeAttribute(name: String) = x.removeAttribute(name)
        def setAttribute(name: String, value: AnyRef) = x.setAttribute(name, value)
        def getAttribute(name: String) = x.getAttribute(name)
        def getAttributeNames = x.getAttributeNames.asInstanceOf[Enumeration[String]]
    })
}
