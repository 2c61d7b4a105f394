package ru.solvetia.lib.web
package state

import java.io._
import java.util.zip._

import org.apache.commons.codec.binary.Base64

/**
 * Serializes objects into ASCII strings, and deserializes back.
 * There is no GC to do, because all data stored in keys.
 */
object StateSerializer extends StateHandler {
    def remove (key: String) {}

    def get (key: String): Option[Any] = {
        val ba = Base64.decodeBase64(key.getBytes)
        val ois = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(ba)))
        val result = ois.readObject
        ois.close
        Some(result)
    }

    def put (obj: Any): String = {
        val baos = new ByteArrayOutputStream
        val oos = new ObjectOutputStream(new GZIPOutputStream(baos))
        oos.writeObject(obj)
        oos.close

        new String(Base64.encodeBase64(baos.toByteArray))
    }
}
