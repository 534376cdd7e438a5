/*
 * A title, an image number and a description, starting as empty strings and 0.
 */
package model

class ListItem {
    var title: String = ""
    var image: Int = 0
    var description: String = ""
}
