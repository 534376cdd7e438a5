package galremex.music.instrument

import android.app.Application

/** The application; [instance] serves code that has no context at hand. */
class GameApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: GameApp
    }
}
