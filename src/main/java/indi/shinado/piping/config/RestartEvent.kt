/*
 * An event asking Home to restart, with an action code and optional extra text.
 */
package indi.shinado.piping.config

class RestartEvent(val action: Int, val extraValues: String?) {
    companion object {
        const val ACTION_APPLY_THEME = 1
        const val TUTORIAL = 2
    }
}
