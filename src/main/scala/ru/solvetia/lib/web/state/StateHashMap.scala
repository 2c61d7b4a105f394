package ru.solvetia.lib.web
package state

import collection.mutable.HashMap

/** Holds session objects in hash map. GC just scans hash map and removes outdated items. */
object StateHashMap {
    def apply (maxAge: Long) = new StateHashMap(maxAge)
}

final class StateHashMap (maxAge: Long) extends StateStorage(maxAge) {
    private val map = new HashMap[String, (Any, Long)]

    def gcImp (minTimestamp: Long) {
        for ((key, (obj, timestamp)) <- map.toList)
            if (timestamp < minTimestamp) map -= key
    }

    def removeImp (key: String) {map -= key}

    def getImp (key: String): Option[Any] =
        if (map.contains(key)) {
            val obj = map(key)._1                   // Get object
            map += key -> (obj, now)                // Update last access time

            Some(obj)
        } else None

    def putImp (key: String, obj: Any) {map += key -> (obj, now)}
}
