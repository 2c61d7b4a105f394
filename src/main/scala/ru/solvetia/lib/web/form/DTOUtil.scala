package ru.solvetia.lib.web.form

import collection.mutable.HashMap

/**
 * Utility class to deal with data transfer objects.
 * All operations by property name (`get`, `set` etc methods) are mostly FAIL FAST style, will throw exception if
 * property does not exist. Some methods also can throw exception if property value type mismatches.*/
object DTOUtil {

    /** Converts value to a reference, so that it can be passed to setter through reflection. */
    def box(any: Any): AnyRef = any match {
        case x: Boolean ⇒ java.lang.Boolean.valueOf(x)
        case x: Char ⇒ java.lang.Character.valueOf(x)
        case x: Byte ⇒ java.lang.Byte.valueOf(x)
        case x: Short ⇒ java.lang.Short.valueOf(x)
        case x: Int ⇒ java.lang.Integer.valueOf(x)
        case x: Long ⇒ java.lang.Long.valueOf(x)
        case x: Float ⇒ java.lang.Float.valueOf(x)
        case x: Double ⇒ java.lang.Double.valueOf(x)
        case x: AnyRef ⇒ x
        // Type patterns never match null, so null reaches this case and is returned as null.
        case _ ⇒ if (any != null) throw new Exception("Unknown type of value: " + any) else null
    }

    /** Converts boxed Java primitive back to Scala value, returns other references as is. */
    def unbox(anyref: AnyRef): Any = anyref match {
        case x: java.lang.Boolean ⇒ x.booleanValue
        case x: java.lang.Character ⇒ x.charValue
        case x: java.lang.Byte ⇒ x.byteValue
        case x: java.lang.Short ⇒ x.shortValue
        case x: java.lang.Integer ⇒ x.intValue
        case x: java.lang.Long ⇒ x.longValue
        case x: java.lang.Float ⇒ x.floatValue
        case x: java.lang.Double ⇒ x.doubleValue
        case _ ⇒ anyref
    }

    /** Constructs value to deliver <code>None</code> to setter. */
    def none(targetClass: Class[_]): AnyRef = box {
        if (targetClass == classOf[Boolean]) false
        else if (targetClass == classOf[Char]) (0: Char)
        else if (targetClass == classOf[Byte]) (0: Byte)
        else if (targetClass == classOf[Short]) (0: Short)
        else if (targetClass == classOf[Int]) 0
        else if (targetClass == classOf[Long]) 0l
        else if (targetClass == classOf[Float]) 0f
        else if (targetClass == classOf[Double]) 0d
        else if (targetClass == classOf[Option[_]]) None
        else null
    }

    /** Create new instance of DTO with uninitialized fields. */
    def create[DTO <: AnyRef](c: Class[DTO]) = c newInstance

    /**
     * Create new instance of DTO and initialize it with the content of map.
     * <strong>There is no type cast or null check,</strong> so a careless mistake can lead to exception when getter
     * will be called for unexpected value or field with null. Better use strictly typed DTO.
     * @param c DTO class
     * @param values property values, as a map from name to value; values should be reference-compatible with
     * setters, though the `Int`-`java.lang.Integer` conversion is performed automatically. */
    def create[DTO <: AnyRef](c: Class[DTO], values: Map[String, Any]): DTO = {
        val dto = create(c)
        // If a name is unknown, the exception is thrown after the earlier entries were already
        // set, and the half-filled instance is discarded.
        values.foreach {case (name, value) ⇒ getProperty(c, name).setter.invoke(dto, box(value))}
        dto
    }

    /** Create new instance of DTO, copy and return property values from the source DTO. */
    def clone[DTO <: AnyRef](dto: DTO): DTO = {
        val c = dto.getClass.asInstanceOf[Class[DTO]]
        val result = create(c)
        // This is a shallow copy: the getter's reference is passed straight to the setter, so
        // mutable values end up shared by both DTOs.
        classInfo(c).properties.foreach {case (name, p) => p.setter.invoke(result, box(p.getter.invoke(dto)))}
        result
    }

    /** Return property value, even if it is <code>Option</code>. */
    def get(dto: AnyRef, name: String): Any = getProperty(dto.getClass, name).getter.invoke(dto)

    /** Return property value if it is <code>Option</code>, <code>None</code> if it's <code>null</code>, or the
     * value wrapped into <code>Some</code> otherwise. */
    def getOption(dto: AnyRef, name: String): Option[_] = get(dto, name) match {
        case opt: Option[_] ⇒ opt
        // Null is checked before the catch-all so that it gives None, never Some(null).
        case null ⇒ None
        case value ⇒ Some(value)
    }

    /** Set property to the passed value. */
    def set(dto: AnyRef, name: String, value: Any): Unit =
        getProperty(dto.getClass, name).setter.invoke(dto, box(value))

    /** Set property to passed <code>Option</code> value or to "empty" value accepted by the setter. */
    def setOption(dto: AnyRef, name: String, value: Option[_]): Unit = {
        val p = getProperty(dto.getClass, name)
        val c = p.getter.getReturnType
        // An Option-typed property receives the Option unchanged, None included; other types get a
        // primitive zero, false or null for None.
        if (c == classOf[Option[_]]) p.setter.invoke(dto, value)
        else if (value.isEmpty) p.setter.invoke(dto, none(c))
        else p.setter.invoke(dto, box(value.get))
    }



    // Internals
    // ---------------------------------------------------------------------------------------------

    /** Get property for class by name. */
    private def getProperty(c: Class[_], name: String) = {
        val properties = classInfo(c).properties
        // A missing name throws AssertionError, an Error rather than an Exception, so `catch {
        // case e: Exception }` will not catch it.
        properties.contains(name) match {
            case true ⇒ properties(name)
            case false ⇒ throw new AssertionError("Property \"" + c.getName + "." + name + "\" does not exist")
        }
    }

    /**
     * Lookup and return cached class info.
     * Only properties with getter and setter will be returned. */
    private def classInfo[DTO](c: Class[DTO]) = classInfoMap.synchronized { classInfoMap.contains(c) match {
        case true ⇒ classInfoMap(c)
        case false ⇒
            // Retrieve properties
            val properties = Map[String, Property]() ++
                (for {
                    getter ← c.getMethods
                    // Only zero-argument methods can be getters.
                    if getter.getParameterTypes.length == 0
                    name = getter.getName
                    setter = try {
                        // Scala compiles a setter for `name` as `name_$eq`; it must take exactly
                        // the getter's return type, so a getter/setter pair with differing types
                        // is not picked up as a property.
                        c.getMethod(name + "_$eq", getter.getReturnType)
                    } catch {
                        // Any lookup failure means the method has no matching setter, and it is
                        // left out of the properties.
                        case _ ⇒ null
                    }
                    if (setter != null)
                } yield (name -> new Property(getter, setter)))
            // Create result
            val result = new ClassInfo(properties)
            // Cache it
            classInfoMap += (c -> result)
            // Return result
            result
    }}
    // DTO class properties info cache. We need it due to slowness of Java system reflection.
    private val classInfoMap = new HashMap[Class[_], ClassInfo]

    //noinspection UnusedDef
    private class ClassInfo(val properties: Map[String, Property])
    private class Property(val getter: java.lang.reflect.Method, val setter: java.lang.reflect.Method)
}
