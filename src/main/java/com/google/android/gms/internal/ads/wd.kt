package com.google.android.gms.internal.ads

import k.VideoSheetBinding

/** The video list's binding (k.VideoSheetBinding) under the name FragmentVideo uses; the project's own, not an ads class. */
typealias wd = VideoSheetBinding
