/*
 * Returns a Random taken from randomHolder on each call. A value that is not a Random throws
 * ClassCastException.
 */
package random

import app.bridge.ThreadLocalHolder
import java.util.Random

class RandomSource : RandomBase() {
  val randomHolder = ThreadLocalHolder(1)
  
  override fun getRandom(): Random {
    return randomHolder.get() as Random
  }
}
