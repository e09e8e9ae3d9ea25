/*
 * Shared alert action handler that does nothing when its action is chosen.
 */
package com.ixdetix.audio.statusmaker.st

import com.irozon.alertview.objects.AlertAction

internal object SaveImageTaskDismissListener : (AlertAction) -> Unit {

    override fun invoke(action: AlertAction) {

    }
}
