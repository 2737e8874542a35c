/*
 * Stand-in for Realm Java's live query results, whose native libraries can't run on the JVM. The
 * members the app calls, and update(), through which SessionStore writes as a transaction would.
 */
package io.realm

import android.os.Handler
import android.os.Looper

interface OrderedCollectionChangeSet

fun interface OrderedRealmCollectionChangeListener<T> {
    fun onChange(results: T, changeSet: OrderedCollectionChangeSet?)
}

class RealmResults<E>(private var items: List<E>) : AbstractList<E>() {
    private val listeners = mutableListOf<OrderedRealmCollectionChangeListener<RealmResults<E>>>()

    override val size get() = items.size

    override fun get(index: Int) = items[index]

    fun freeze() = RealmResults(items)

    /** As from an async query, the current results come first, on a later main loop turn. */
    fun addChangeListener(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        listeners += listener
        deliver(listener)
    }

    fun removeAllChangeListeners() = listeners.clear()

    fun update(items: List<E>) {
        this.items = items
        listeners.forEach(::deliver)
    }

    private fun deliver(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        Handler(Looper.getMainLooper()).post { listener.onChange(this, null) }
    }
}
