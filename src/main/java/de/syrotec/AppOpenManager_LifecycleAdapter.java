/*
 * Passes lifecycle events on to AppOpenManager. Only a specific ON_START callback reaches its
 * onStart, and the catch-all onAny pass is ignored.
 */
package de.syrotec;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager receiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.receiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if (!onAny && event == Lifecycle.Event.ON_START) {
            if (logger != null) {
                // When a logger is supplied and it refuses approval, onStart has already run for
                // this event and is skipped.
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            this.receiver.onStart();
        }
    }
}
