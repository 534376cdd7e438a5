package h

import androidx.fragment.app.FragmentActivity

/** AndroidX's FragmentActivity under the name the song list's task uses. */
typealias g_2 = FragmentActivity
