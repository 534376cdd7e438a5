package base

/** The app's base fragment (galremex.music.instrument.base.BaseFragment) under the name the Kotlin screens import. */
typealias BaseFragment = galremex.music.instrument.base.BaseFragment
