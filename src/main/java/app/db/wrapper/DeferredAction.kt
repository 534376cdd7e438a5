/*
 * Packs one deferred step into a no-argument function whose invoke branches on type. The
 * constructors only store their operands, so no connection is opened and no list is changed until
 * invoke is called.
 */
package app.db.wrapper

// Type 0 opens a read-only connection, type 1 a plain connection, type 2 trims a state list up to a target entry.
class DeferredAction : () -> Any? {

    val type: Int
    val mObject: Any?
    val args0: Any?

    constructor(factory: n2.h_2, query: String, type: Int) {
        this.type = type
        mObject = factory
        args0 = query
    }

    constructor(owner: p0.k_2, target: p0.h_2, marker: Boolean) {
        type = 2
        mObject = owner
        args0 = target
    }

    override operator fun invoke(): Any? {
        // Any type other than 0 or 1 takes the list branch, so mObject must then be a p0.k_2 or
        // the cast throws.
        return if (type == 0){
            val factory: n2.h_2 = mObject as n2.h_2

            val query: String = args0 as String

            val sqLiteDatabase = factory.h(query)
            s6.d_2.t(sqLiteDatabase, "PRAGMA query_only = 1")
            sqLiteDatabase
        } else if (type == 1){
            val factory: n2.h_2 = mObject as n2.h_2

            val query: String = args0 as String

            factory.h(query)
        } else {
            val owner = mObject as p0.k_2

            val target: p0.h_2 = args0 as p0.h_2

            // The current list is read and its trimmed copy is stored while the lock on owner.a is
            // held.
            synchronized(owner.a) {
                val flow = owner.b
                val value = flow.value as Iterable<*>
                val list = ArrayList<Any?>()
                // keep entries until the target entry is reached
                for (item in value) {
                    // Example: entries [a, b, c, d] with target c leave [a, b]. If the target is
                    // absent, the whole list is copied.
                    if ((item as p0.h_2) == target) {
                        break
                    }
                    list.add(item)
                }
                flow.h(null, list)
            }
            Unit
        }
    }
}
