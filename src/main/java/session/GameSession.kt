package session

import holder.GameActivityHolder

/** The game screen's holder (GameActivityHolder) under the name the song player's buttons use. */
typealias GameSession = GameActivityHolder
