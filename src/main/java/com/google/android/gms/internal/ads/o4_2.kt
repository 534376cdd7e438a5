package com.google.android.gms.internal.ads

/** The recorder widget's stopwatch (sound.recorder.widget.tools.RecordTimer) under the names its fragments import; not an ads class. */
typealias o4_2 = sound.recorder.widget.tools.RecordTimer
typealias RecordTimer = sound.recorder.widget.tools.RecordTimer
