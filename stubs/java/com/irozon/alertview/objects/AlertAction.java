// Stand-in for the AlertView library, which no reachable registry serves: only the members this app calls.
package com.irozon.alertview.objects;

import com.irozon.alertview.AlertActionStyle;

public class AlertAction {

    public interface Action {
        void onAction(AlertAction action);
    }

    private final String title;
    private final AlertActionStyle style;
    private final Action action;

    public AlertAction(String title, AlertActionStyle style, Action action) {
        this.title = title;
        this.style = style;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public AlertActionStyle getStyle() {
        return style;
    }

    public Action getAction() {
        return action;
    }
}
