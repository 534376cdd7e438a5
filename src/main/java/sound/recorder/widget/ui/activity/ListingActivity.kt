package sound.recorder.widget.ui.activity

import sound.recorder.widget.ui.fragment.FragmentListRecord

/** The recordings list (FragmentListRecord) under the name its refresh and search tasks use. */
typealias ListingActivity = FragmentListRecord
