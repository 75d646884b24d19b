/*
 * Keeps an activity and its global layout listener only through weak references, so holding this
 * object keeps neither alive; the destroy handler reads both and then clears them.
 */
package app.keyboard.visibility;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class WeakListenerHolder implements ListenerHolder {
    public WeakReference<Activity> activityRef;
    public WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public WeakListenerHolder(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);
    }

}
