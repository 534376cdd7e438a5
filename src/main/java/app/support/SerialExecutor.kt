/*
 * Runs submitted tasks strictly one after another. Each command is wrapped in a SerialTask that
 * holds this executor and is queued under lock, and the delegate receives only one task at a time,
 * which is tracked in active. Both constructors lead to the same behaviour, because kind only
 * chooses between two identical code paths.
 */
package app.support

import app.work.WorkExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs submitted tasks one at a time on the delegate executor.
class SerialExecutor : Executor {
    @JvmField
    val kind: Int

    @JvmField
    val lock: Any

    @JvmField
    val tasks: ArrayDeque<Runnable>

    @JvmField
    val delegate: Executor

    @JvmField
    var active: Runnable? = null

    constructor(delegate: Executor) {
        kind = 0
        this.lock = Object()
        this.tasks = ArrayDeque()
        this.delegate = delegate
    }

    constructor(delegate: WorkExecutor) {
        kind = 1
        this.lock = Object()
        this.tasks = ArrayDeque()
        this.delegate = delegate
    }

    private fun enqueue(command: Runnable) {
        synchronized(lock) {
            tasks.offer(SerialTask(0, command, this))
            // A new chain of tasks starts only when nothing is active. Otherwise the new task
            // waits in the queue.
            if (active == null) {
                scheduleNext()
            }
        }
    }

    private fun runNextTask() {
        synchronized(lock) {
            val next = tasks.poll()
            // active becomes null when the queue is empty, so the next submitted task starts the
            // chain again.
            active = next
            next?.let(delegate::execute)
        }
    }

    fun scheduleNext() {
        when (kind) {
            0 -> runNextTask()
            else -> synchronized(lock) {
                val next = tasks.poll()
                active = next
                next?.let(delegate::execute)
            }
        }
    }

    override fun execute(command: Runnable) {
        when (kind) {
            0 -> {
                enqueue(command)
                return
            }
            else -> synchronized(lock) {
                tasks.add(SerialTask(this, command, 21))
                if (active == null) {
                    scheduleNext()
                }
            }
        }
    }
}
