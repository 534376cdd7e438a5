/*
 * Three parallel arrays indexed alike: position i of titles, images and descriptions describes one
 * entry, so all three must keep the same length and order. Every entry uses the same drawable.
 */
package data

import galremex.music.instrument.R

/** The seven entries GameActivity lists: the app's instruments and tools. */
object ItemCatalog {
    @JvmField
    val titles = arrayOf("Pianika", "Pianika 2", "Basuri", "Kids", "Recorder", "Songs", "Videos")

    @JvmField
    val images = intArrayOf(
        R.drawable.main_bg, R.drawable.main_bg, R.drawable.main_bg, R.drawable.main_bg,
        R.drawable.main_bg, R.drawable.main_bg, R.drawable.main_bg,
    )

    @JvmField
    val descriptions = arrayOf(
        "32-key pianika", "32-key pianika, second set", "Flute", "Eight keys, six instruments",
        "Record what you play", "Play songs on the device", "Lessons",
    )
}
