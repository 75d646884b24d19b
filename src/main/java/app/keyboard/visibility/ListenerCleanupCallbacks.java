/*
 * Concrete lifecycle callback that carries the holder from which the destroy handler reads the
 * activity and the layout listener.
 */
package app.keyboard.visibility;

import android.app.Activity;

public final class ListenerCleanupCallbacks extends ActivityListenerCleanup {

    public final ListenerHolder holder;

    public ListenerCleanupCallbacks(Activity activity, ListenerHolder holder) {
        super(activity);
        this.holder = holder;
    }

}
