/*
 * Keeps one row of eight raw sample ids per instrument option and loads a row into the activity's
 * SoundPool, storing the returned sound ids in eight fields and in tunesSoundMap.
 */
package ne

import galremex.music.instrument.R
import galremex.music.instrument.ui.SimpleMelodicaActivity

/** The eight samples of each instrument option, in key order DO..DO. */
internal val melodicaSamples = arrayOf(
    intArrayOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5),
    intArrayOf(R.raw.flute_do, R.raw.flute_re, R.raw.flute_mi, R.raw.flute_fa, R.raw.flute_sol, R.raw.flute_la,
        R.raw.flute_si, R.raw.flute_du),
    intArrayOf(R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.a, R.raw.h, R.raw.hc),
    intArrayOf(R.raw.tom1_heavy, R.raw.tom2_heavy, R.raw.tom3_heavy, R.raw.snare_bold, R.raw.floor_heavy,
        R.raw.kick_heavy, R.raw.crashl_jazz, R.raw.crashm_splash),
    intArrayOf(R.raw.long_do1, R.raw.long_re, R.raw.long_mi, R.raw.long_fa, R.raw.long_sol, R.raw.long_la,
        R.raw.long_si, R.raw.long_do2),
    intArrayOf(R.raw.machine_dum1, R.raw.machine_dum2, R.raw.machine_dut, R.raw.machine_plak, R.raw.machine_tak,
        R.raw.machine_tang, R.raw.machine_tong, R.raw.machine_tung),
)

/** Loads the option's samples into the activity's pool and maps them to keys 0..7. */
internal fun loadMelodicaSamples(activity: SimpleMelodicaActivity, option: Int) {
    // Each call loads the row into the pool again and returns new sound ids, which replace those
    // stored before.
    val ids = melodicaSamples[option].map { activity.soundPool.load(activity, it, 1) }
    activity.soundIdOne = ids[0]
    activity.soundIdTwo = ids[1]
    activity.soundIdThree = ids[2]
    activity.soundIdFour = ids[3]
    activity.soundIdFive = ids[4]
    activity.soundIdSix = ids[5]
    activity.soundIdSeven = ids[6]
    activity.soundIdEight = ids[7]
    // Key index k maps to ids[k], so key 0 plays the first sample of the row.
    ids.forEachIndexed { key, id -> activity.tunesSoundMap[key] = id }
}
