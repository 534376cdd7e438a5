package tasks

/** The progress ticker (IndexedRunnable) under the name PlayerActivityWidget uses. */
typealias ProgressRunnable = IndexedRunnable
