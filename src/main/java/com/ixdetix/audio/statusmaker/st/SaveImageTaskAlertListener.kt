/*
 * Alert action handler that makes the save task's activity build its video command when the action
 * is chosen.
 */
package com.ixdetix.audio.statusmaker.st

import com.irozon.alertview.objects.AlertAction

internal class SaveImageTaskAlertListener(private val task: EditActivityKotlin.SaveImageTask?) :
    (AlertAction) -> Unit {

    override fun invoke(action: AlertAction) {
        task!!.activity.createVideoCommand()
    }
}
