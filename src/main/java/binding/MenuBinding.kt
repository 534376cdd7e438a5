package binding

/** The recorder tour's view binding under the package its tour classes import: databinding.MenuBinding. */
typealias MenuBinding = databinding.MenuBinding
