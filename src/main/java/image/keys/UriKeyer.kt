/*
 * Builds cache keys from Uris. android.resource Uris get the night-mode bits of the current
 * configuration appended, so day and night variants get separate keys, while other Uris use their
 * plain string.
 */
package image.keys

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

import request.Options

internal class UriKeyer : Keyer<Uri> {
  override fun key(data: Uri, options: Options): String {
    return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
    } else {
      data.toString()
    }
  }
}
