/*
 * Checks that the in-memory map and the file-per-key directory behave the same way through one
 * shared scenario. It also checks that the serializer packs objects into Base64 keys and that the
 * identity handler binds keys to a changing identity. The storage helper takes an age callback so
 * each backend can make entries look expired in its own way before gc runs.
 */
package ru.solvetia.lib.web.state

import java.io.{ByteArrayOutputStream, File, InvalidClassException, ObjectOutputStream}
import java.nio.file.Files
import java.util.zip.GZIPOutputStream
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.digest.DigestUtils
import org.junit.Test
import org.junit.Assert._

class StateTest {
    private def storage(s: StateStorage, age: String => Unit) {
        val k1 = s.put(List("one", 1))
        val k2 = s.put("two")
        assertTrue(StateStorage.isKey(k1) && k1 != k2)
        assertEquals(Some(List("one", 1)), s.get(k1))
        assertTrue(s.contains(k2))
        s.remove(k2)
        assertEquals((None, false), (s.get(k2), s.contains(k2)))
        assertEquals(None, s.get("not a key"))
        val k3 = s.put("three")
        // This entry is stored under an explicit key and is never aged. In the file test, it and
        // k5 are the two files left at the end.
        s.put(StateStorage.generateKey, "four")
        age(k1)
        age(k3)
        s.gc()
        assertEquals((None, None), (s.get(k1), s.get(k3)))
        val k5 = s.put("five")
        s.gc()
        assertEquals(Some("five"), s.get(k5))
    }

    @Test def hashMap() {
        val s = StateHashMap(200)
        // The two 150 ms sleeps add up to about 300 ms after k1 and k3 were put, which is past the
        // constructor argument of 200.
        storage(s, _ => Thread.sleep(150))
    }

    @Test def filePersister() {
        val dir = Files.createTempDirectory("state").toFile
        val s = new StateFilePersister(60000, dir)
        // Pushing the file's modification time back by 120000 ms puts it past the 60000 limit
        // given to the persister.
        storage(s, key => new File(dir, key).setLastModified(System.currentTimeMillis - 120000))
        assertEquals(2, dir.list.length)
    }

    @Test def serializer() {
        val key = StateSerializer.put(Map("a" -> List(1, 2)))
        assertTrue(key.matches("[A-Za-z0-9+/=]+"))
        assertEquals(Some(Map("a" -> List(1, 2))), StateSerializer.get(key))
        // A key made elsewhere may name only classes that put has written.
        val bytes = new ByteArrayOutputStream
        val out = new ObjectOutputStream(new GZIPOutputStream(bytes))
        out.writeObject(new java.util.concurrent.atomic.AtomicLong(7))
        out.close()
        try {StateSerializer.get(Base64.encodeBase64String(bytes.toByteArray)); fail()} catch {case _: InvalidClassException =>}
        // This must run after the rejection check, because once put has written AtomicLong, get
        // accepts that class.
        assertEquals("7", StateSerializer.get(StateSerializer.put(new java.util.concurrent.atomic.AtomicLong(7))).get.toString)
    }

    @Test def withIdentity() {
        var identity = "user1"
        val store = StateHashMap(0)
        // The handler sees later changes to the identity var, as the lookup as "user2" shows.
        val h = new StateHandlerWithIdentity(store, identity)
        // The key is a 32-character hex digest, a dash, and then the storage key starting at
        // offset 33.
        val key = h.put("secret")
        assertEquals(Some("secret"), h.get(key))
        assertEquals(None, h.get(key.replaceFirst("^.", if (key(0) == 'a') "b" else "a")))
        assertEquals(None, h.get(key.substring(33)))
        // A digest of the storage key plus "user1" is still refused, so a plain MD5 of that
        // concatenation is not enough to forge a key.
        assertEquals(None, h.get(DigestUtils.md5Hex(key.substring(33) + "user1") + "-" + key.substring(33)))
        identity = "user2"
        assertEquals(None, h.get(key))
        h.remove(key)
        // A remove made under the wrong identity leaves the stored entry in place.
        assertTrue(store.contains(key.substring(33)))
        identity = "user1"
        h.remove(key)
        assertEquals(None, h.get(key))
    }
}
