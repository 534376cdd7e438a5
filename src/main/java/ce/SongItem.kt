package ce

/** A song handed to the song sheet: its title and file path. */
data class SongItem(val title: String?, val path: String?)
