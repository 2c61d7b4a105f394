package ru.solvetia.lib.web
package state

import java.io._

import org.apache.commons.io.IOUtils

/**
 * Stores session objects on disk in the specified directory.
 * GC just scans directory and removes files which last modification time is too old.
 */
class StateFilePersister (maxAge: Long, val directory: File) extends StateStorage (maxAge) {
    private def getFile (key: String) = new File(directory, key)

    def gcImp (minTimestamp: Long) {
        for (f <- directory.listFiles)
            if (StateStorage.isKey(f.getName) && f.lastModified < minTimestamp)
                f.delete
    }

    def removeImp (key: String) {try getFile(key).delete catch {case _: Throwable => /* ignore */}}

    def getImp (key: String): Option[Any] = {
        val file = getFile(key)

        if (file.exists) {
            val ois = new ObjectInputStream(new FileInputStream(file))
            val result = try ois.readObject finally ois.close

            // On success update last modification time for the file
            file.setLastModified(now)
            Some(result)
        } else None
    }

    def putImp (key: String, obj: Any) {
        val file = getFile(key)
        val oos = new ObjectOutputStream(new FileOutputStream(file))
        // A write that fails leaves no partial file behind.
        try {oos.writeObject(obj); oos.close}
        catch {case e: Throwable => IOUtils.closeQuietly(oos); file.delete; throw e}
    }
}
