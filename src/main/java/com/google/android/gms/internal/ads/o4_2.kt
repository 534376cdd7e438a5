package com.google.android.gms.internal.ads

/** The recorder widget's stopwatch (sound.recorder.widget.tools.RecordTimer) under the name four variants import; not an ads class. */
typealias o4_2 = sound.recorder.widget.tools.RecordTimer

/** The same stopwatch under the name the Vertical widget imports. */
typealias RecordTimer = sound.recorder.widget.tools.RecordTimer
