/*
 * Each constructor sets one static SharedPreferences field, so the static close() works only once
 * some DataSession exists and throws before that. Every instance opens the same file, so the field
 * always points at one store.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * The recorder's preferences: the app's default preferences file. The second constructor argument
 * is the callers' flag mask and selects nothing.
 */
class DataSession(context: Context, flags: Int = 0) {
    init {
        sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun preferences(): SharedPreferences = sharedPref

    /** A per-install id, made on first use. */
    fun sessionId(): String = sharedPref.getString("sessionId", null)
        ?: UUID.randomUUID().toString().also { sharedPref.edit().putString("sessionId", it).apply() }

    companion object {
        @JvmStatic
        lateinit var sharedPref: SharedPreferences

        /** The recorder tour is over: it is not shown again. */
        @JvmStatic
        fun close() {
            // apply() writes to disk in the background, but readers of these preferences see the
            // flag at once.
            sharedPref.edit().putBoolean("doneTooltip", true).apply()
        }
    }
}
