/*
 * Stand-in for Realm Java's live query results: Realm ships only as Android native libraries, which
 * cannot run on the JVM under Robolectric. Only the members the app calls; the app's SessionStore
 * writes through update(), as a Realm write transaction would.
 */
package io.realm

import android.os.Handler
import android.os.Looper

/** What changed between two deliveries; the stand-in hands none (null). */
interface OrderedCollectionChangeSet

fun interface OrderedRealmCollectionChangeListener<T> {
    fun onChange(results: T, changeSet: OrderedCollectionChangeSet?)
}

class RealmResults<E>(items: List<E>) : AbstractList<E>() {
    private var items = items.toList()
    private val listeners = mutableListOf<OrderedRealmCollectionChangeListener<RealmResults<E>>>()

    override val size get() = items.size

    override fun get(index: Int) = items[index]

    /** A snapshot that later writes leave as it is. */
    fun freeze() = RealmResults(items)

    /** As with an async query, the listener first gets the current results on a later turn of the main loop. */
    fun addChangeListener(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        listeners += listener
        deliver(listener)
    }

    fun update(items: List<E>) {
        this.items = items.toList()
        listeners.forEach(::deliver)
    }

    private fun deliver(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        Handler(Looper.getMainLooper()).post { listener.onChange(this, null) }
    }
}
