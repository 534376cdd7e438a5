/*
 * Three nullable text fields, all null until set.
 */
package model

/** A song handed to the song list through EventBus: its title, artist and file path, under these names. */
class InstrumentItem {
    var datePublish: String? = null
    var description: String? = null
    var thumbnail: String? = null
}
