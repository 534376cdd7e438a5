/*
 * Wraps a session id, and the internal constructor limits creation to this module.
 */
package session.state

data class SessionDetails internal constructor(val sessionId: String)
