package sd

/** The type of BottomSheetVideo's listener field, which nothing sets or calls. */
interface VideoListener
