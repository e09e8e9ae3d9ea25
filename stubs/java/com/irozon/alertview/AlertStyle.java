// Stand-in for the AlertView library, which no reachable registry serves: only the members this app calls.
package com.irozon.alertview;

public enum AlertStyle {
    DIALOG
}
