/*
 * Wraps Java enumerations, iterators, iterables, lists, sets and maps as one-pass Scala iterators,
 * and Scala iterators as Java enumerations or iterables, passing a null input through as null.
 */
package ru.solvetia.lib.web.util

/** Implicit functions for auto-converting Java collections to Scala iterators
  * and vice versa. */
object Implicits {
  implicit def javaEnumerationToIterator[A](enum: java.util.Enumeration[A]) =
    if (enum != null) new Iterator[A] {
      def next = enum.nextElement
      def hasNext = enum.hasMoreElements
    } else null

  implicit def javaIteratorToIterator[A](iter: java.util.Iterator[A]) =
    if (iter != null) new Iterator[A] {
      def next = iter.next
      def hasNext = iter.hasNext
    } else null

  implicit def javaIterableToIterator[A](iter: java.lang.Iterable[A]) =
    if (iter != null) javaIteratorToIterator(iter.iterator) else null

  implicit def javaListToIterator[A](list: java.util.List[A]) =
    if (list != null) javaIteratorToIterator(list.iterator) else null

  implicit def javaSetToIterator[A](set: java.util.Set[A]) =
    if (set != null) javaIteratorToIterator(set.iterator) else null

  /**
   * Yields one Map.Entry per key-value pair, taken from the entry set.
   */
  implicit def javaMapToIterator[K, V](map: java.util.Map[K, V]) =
    if (map != null) javaIteratorToIterator(map.entrySet.iterator) else null

  implicit def iteratorToJavaEnumeration[A](iter: Iterator[A]) =
    if (iter != null) new java.util.Enumeration[A] {
      def nextElement = iter.next
      def hasMoreElements = iter.hasNext
    } else null

  /**
   * Every call to iterator wraps the same Scala iterator, so a second traversal continues where
   * the first stopped instead of restarting.
   */
  implicit def iteratorToJavaIterable[A](iter: Iterator[A]) =
    if (iter != null) new java.lang.Iterable[A] {
      def iterator = new java.util.Iterator[A] {
        def next = iter.next
        def hasNext = iter.hasNext
        // Removal is refused because a Scala iterator cannot delete from its source.
        override def remove() = throw new UnsupportedOperationException
      }
    } else null

}
