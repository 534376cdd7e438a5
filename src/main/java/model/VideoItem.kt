/*
 * A plain holder of five nullable strings, filled field by field by VideosSnapshotListener.
 */
package model

/** A video of the Firestore collection "videos"; url is its YouTube video id. */
class VideoItem {
    var title: String? = null
    var description: String? = null
    var datePublish: String? = null
    var thumbnail: String? = null
    var url: String? = null
}
