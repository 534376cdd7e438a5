package com.google.android.gms.internal.measurement

import android.view.Window
import androidx.core.view.WindowCompat

/** WindowCompat's decor-fitting switch under the name the notes fragments call (not a Play services class). */
object W1_2 {
    fun L(window: Window, decorFitsSystemWindows: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
