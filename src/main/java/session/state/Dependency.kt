/*
 * Pairs a mutex with an optional subscriber that can be reassigned later.
 */
package session.state

import subscribers.Subscriber

import sync.Mutex

internal data class Dependency(
  val mutex: Mutex,
  var subscriber: Subscriber? = null,
)
