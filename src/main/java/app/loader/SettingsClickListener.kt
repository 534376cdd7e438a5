package app.loader

import ads.RecordFragment
import handlers.SettingsClickHandler

/** The recorder widget's settings rows, 0 share, 1 rate, 2 privacy, 3 more apps, 4 about: the same rows as the app's settings, less the language row. */
class SettingsClickListener(fragment: RecordFragment, kind: Int) : SettingsClickHandler(fragment, kind + 1)
