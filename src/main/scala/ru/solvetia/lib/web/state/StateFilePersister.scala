package ru.solvetia.lib.web
package state

import java.io._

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
            val result = ois.readObject
            ois.close

            // On success update last modification time for the file
            file.setLastModified(now)
            Some(result)
        } else None
    }

    def putImp (key: String, obj: Any) {
        val oos = new ObjectOutputStream(new FileOutputStream(getFile(key)))
        oos.writeObject(obj)
        oos.close
    }
}
