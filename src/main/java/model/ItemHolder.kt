/*
 * Wraps a mutable VideoItem list that starts empty; its type keeps it non-null.
 */
package model

/** One page of fetched videos, handed from FetchVideosCoroutine to FragmentVideo. */
class ItemHolder {
    var items: ArrayList<VideoItem> = ArrayList()
}
