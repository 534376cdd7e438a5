package t2

/** The view binding of the black recorder widget (databinding.RecordHorizontalBinding) under the name it imports. */
typealias WidgetBinding = databinding.RecordHorizontalBinding
