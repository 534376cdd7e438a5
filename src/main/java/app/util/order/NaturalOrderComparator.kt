/*
 * Compares values through their own compareTo and swaps the operands to reverse the order.
 * reversed returns the shared opposite instance.
 */
package app.util.order

// Mode 0 compares in natural order, any other mode in reverse order.
class NaturalOrderComparator(val mode: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when(this.mode){
            // a must be a non-null Comparable or the cast throws. Mode 1 has the same rule for b.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (a as Comparable<Any?>).compareTo(b)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (b as Comparable<Any?>).compareTo(a)
            }
        }
    }

    override fun reversed(): Comparator<Any?> =
        when(this.mode){
            // Example: ASCENDING.reversed() is DESCENDING, and reversing that gives ASCENDING
            // again.
            0 -> DESCENDING
            else -> ASCENDING
        }

    companion object {
        @JvmField
        val ASCENDING = NaturalOrderComparator(0)
        @JvmField
        val DESCENDING = NaturalOrderComparator(1)
    }
}
