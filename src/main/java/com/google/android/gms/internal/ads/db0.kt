package com.google.android.gms.internal.ads

/** The view binding of widget_record_horizontal_new (databinding.RecordHorizontalNewBinding) under the name HorizontalNew imports; not an ads class. */
typealias db0 = databinding.RecordHorizontalNewBinding
