package ru.solvetia.lib.web
package state

import java.util.{Date, UUID}

object StateStorage {
    private val keyPattern = "^[0-9a-f]{32}$".r.pattern
    def isKey (s: String): Boolean = s != null && keyPattern.matcher(s).matches

    /** Generate unique session ID */
    def generateKey: String = UUID.randomUUID.toString.toLowerCase.replaceAll("-", "")
}

/**
 * Stores session objects.
 * @param maxAge Maximum delay between accesses before object will be removed, in milliseconds,
 *      or 0 if the object should not be deleted until explicit removal in code.
 */
abstract class StateStorage (val maxAge: Long) extends StateHandler {
    @inline final def isKey (s: String): Boolean = StateStorage.isKey(s)

    /** Return current time in milliseconds */
    @inline final def now: Long = new Date().getTime

    /** Implementation of the GC */
    protected def gcImp (minTimestamp: Long)

    /**
     * Remove records not accessed for more than maxAge milliseconds.
     * Without this GC, map can grow without any limits.
     */
    final def gc () {if (maxAge > 0) synchronized {gcImp(now - maxAge)}}

    /** Implementation of the removing */
    protected def removeImp (key: String)

    /** Remove object with specified key if exists */
    final def remove (key: String) {if (isKey(key)) synchronized {removeImp(key)}}

    /** Check whether has object with specified key. */
    final def contains (key: String): Boolean = !get(key).isEmpty

    /** Implementation of the getting */
    protected def getImp (key: String): Option[Any]

    /** Get object by key */
    final def get (key: String): Option[Any] = if (isKey(key)) synchronized {getImp(key)} else None

    /** Implementation of the putting */
    protected def putImp (key: String, obj: Any)

    /** Put object with specified key. */
    final def put (key: String, obj: Any) {assert(isKey(key), "Invalid key"); synchronized {putImp(key, obj)}}

    /** Generate random key, put object and return key */
    final def put (obj: Any): String = {val key = StateStorage.generateKey; synchronized {putImp(key, obj)}; key}
}
