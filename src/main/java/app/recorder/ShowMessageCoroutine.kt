/*
 * Posts a fixed string resource to fileList as a single-use value and clears paused. postValue
 * lets this run on any thread.
 */
package app.recorder

import galremex.music.instrument.GameApp

internal fun ShowMessageCoroutine(viewModel: SoundRecorderViewModel) {
    val resId = 2131951946
    val context = GameApp.instance
    val message = context.getString(resId)

    val fileList = viewModel.fileList
    val singleUseValue = SingleUseValue(message)
    fileList.postValue(singleUseValue)

    viewModel.paused = false
}
