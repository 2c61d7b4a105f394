package ru.solvetia.lib.web
package state

import java.io._
import java.util.zip._

import org.apache.commons.codec.binary.Base64

/**
 * Serializes objects into ASCII strings, and deserializes back.
 * There is no GC to do, because all data stored in keys.
 * Deserializing resolves only classes that serializing has written, so a key made up elsewhere can name no other class.
 */
object StateSerializer extends StateHandler {
    private val written = java.util.concurrent.ConcurrentHashMap.newKeySet[String]

    def remove (key: String) {}

    def get (key: String): Option[Any] = {
        val ba = Base64.decodeBase64(key.getBytes)
        val ois = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(ba))) {
            override protected def resolveClass (desc: ObjectStreamClass) =
                if (written.contains(desc.getName)) super.resolveClass(desc)
                else throw new InvalidClassException(desc.getName, "not written by StateSerializer")
        }
        val result = ois.readObject
        ois.close
        Some(result)
    }

    def put (obj: Any): String = {
        val baos = new ByteArrayOutputStream
        val oos = new ObjectOutputStream(new GZIPOutputStream(baos)) {
            override protected def annotateClass (c: Class[_]) {written.add(c.getName)}
        }
        oos.writeObject(obj)
        oos.close

        new String(Base64.encodeBase64(baos.toByteArray))
    }
}
