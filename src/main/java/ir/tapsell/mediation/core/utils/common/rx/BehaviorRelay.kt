/*
 * A lock on the relay guards the subscriber list and the latest value, while subscribers are
 * called outside that lock, so a subscriber may itself call accept or subscribe.
 */
package ir.tapsell.mediation.core.utils.common.rx

/**
 * Keeps the latest value it was given, hands it to each new subscriber and hands every later
 * value to all subscribers.
 */
class BehaviorRelay<T> {
    private val subscribers = mutableListOf<(T) -> Unit>()
    private var latest: Result<T>? = null

    fun accept(value: T) {
        // The snapshot of subscribers is taken under the lock together with the new value, so the
        // loop below runs on a fixed list.
        val current = synchronized(this) {
            latest = Result.success(value)
            subscribers.toList()
        }
        current.forEach { it(value) }
    }

    fun subscribe(subscriber: (T) -> Unit) {
        val current = synchronized(this) {
            subscribers += subscriber
            latest
        }
        // latest only ever holds a success, so getOrThrow always returns the value; a relay that
        // has had no value yet calls nothing here.
        current?.let { subscriber(it.getOrThrow()) }
    }
}
