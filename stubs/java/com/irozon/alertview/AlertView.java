// Stand-in for the AlertView library, which no reachable registry serves: only the members this app calls.
package com.irozon.alertview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    private final String title;
    private final String message;
    private final List<AlertAction> actions = new ArrayList<>();

    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
        this.message = message;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
        boolean positiveUsed = false, negativeUsed = false;
        for (AlertAction a : actions) {
            int which;
            if (a.getStyle() == AlertActionStyle.NEGATIVE && !negativeUsed) {
                which = DialogInterface.BUTTON_NEGATIVE;
                negativeUsed = true;
            } else if (a.getStyle() == AlertActionStyle.DEFAULT && !positiveUsed) {
                which = DialogInterface.BUTTON_POSITIVE;
                positiveUsed = true;
            } else {
                // Any action past the first positive and negative shares the neutral slot and
                // replaces the last one, so at most three buttons show; the library lists every
                // action.
                which = DialogInterface.BUTTON_NEUTRAL;
            }
            dialog.setButton(which, a.getTitle(), (d, w) -> a.getAction().onAction(a));
        }
        dialog.show();
    }
}
