/*
 * A binary min-heap of QueuedTask kept in a growable array. Each node stores its slot in index, so
 * it can be removed in place without searching. add appends a node and sifts it up, removeAt fills
 * the gap with the last node and sifts up or down, and swap keeps every node's index in step with
 * its slot. The count lives in a volatile field written through an atomic field updater, and peek
 * and remove lock on the instance. add casts the heap to TaskQueue, so only a TaskQueue can add
 * nodes.
 */
package heap

import coroutines.QueuedTask
import coroutines.TaskQueue
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class PriorityHeap {

    @Volatile
    private var `_size$volatile`: Int = 0

    @JvmField
    var queue: Array<QueuedTask?>? = null

    private val size: Int
        inline get() = sizeUpdater[this]

    fun add(node: QueuedTask) {
        node.attachHeap(this as TaskQueue)

        // Storage starts at 4 slots and doubles when full, so a fifth add copies the array into 8
        // slots.
        val heap = queue ?: arrayOfNulls<QueuedTask>(4).also { queue = it }
        val size = size
        val sized = if (size >= heap.size) {
            heap.copyOf(size * 2).also { queue = it }
        } else {
            heap
        }
        val i = size
        sizeUpdater[this] = size + 1
        sized[i] = node
        node.index = i
        siftUp(i)
    }


    /**
     * Slot 0 holds the smallest node, and the result is null when the heap is empty or its storage
     * was never allocated.
     */
    fun peek(): QueuedTask? = synchronized(this) { queue?.get(0) }

    fun remove(node: QueuedTask) {
        synchronized(this) {
            // removeAt detaches the node, so a second remove of the same node does nothing.
            if (node.attachedHeap() != null) {
                removeAt(node.index)
            }
        }
    }

    fun removeAt(index: Int): QueuedTask {
        val heap = queue!!
        var i = index

        // After the decrement, size equals the old last index. With 5 nodes and index 1 removed,
        // size becomes 4, lastIndex is 4, and the node at 4 moves into slot 1.
        sizeUpdater[this] = size - 1
        val lastIndex = size
        // When the removed node is already last, nothing is moved.
        if (i < size) {
            // Move the last node into the freed slot, then restore the heap order.
            swap(i, size)
            val parent = (i - 1) / 2
            val moveUp = i > 0 && run {
                val el = heap[i]!!
                val par = heap[parent]!!
                el < par
            }

            if (moveUp) {
                swap(i, parent)
                siftUp(parent)
            } else { // else need to siftDown
                while (true) {
                    var c1 = i * 2 + 1
                    if (c1 >= size) break
                    val right = c1 + 1
                    // Follows the smaller child so the parent stays no larger than both children.
                    c1 = if (right < size && heap[right]!! < heap[c1]!!) {
                        right
                    } else {
                        c1
                    }
                    // Sifting stops once the node is no larger than its smaller child.
                    val maxIndex = if (heap[i]!! <= heap[c1]!!) {
                        break
                    } else {
                        c1
                    }
                    swap(i, maxIndex)
                    i = maxIndex
                }
            }
        }

        // The old last slot now holds the removed node, which is returned detached with index -1
        // and its slot cleared.
        return heap[lastIndex]!!.also {
            it.attachHeap(null)
            it.index = -1
            heap[lastIndex] = null
        }
    }

    fun siftUp(index: Int) {
        var target = index

        while (target > 0) {
            val parentPos = (target - 1) / 2
            val heap = queue!!
            // Stops at the first parent that is no larger, so equal nodes keep their current
            // order.
            if (heap[parentPos]!! <= heap[target]!!) return

            swap(target, parentPos)
            target = parentPos
        }
    }

    fun swap(i: Int, j: Int) {
        val heap = queue!!
        val nodeJ = heap[j]!!
        val nodeI = heap[i]!!
        heap[i] = nodeJ
        heap[j] = nodeI
        nodeJ.index = i
        nodeI.index = j
    }

    companion object {
        /**
         * The updater names the field by its JVM name, so it must match the volatile backing field
         * exactly.
         */
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<PriorityHeap> =
            AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "_size\$volatile")
    }
}
