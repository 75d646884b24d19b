/*
 * Removes a keyboard layout listener when its activity is destroyed. It is an application
 * lifecycle callback bound to one activity, and every callback except the destroy one does
 * nothing. The destroy handler expects this object to be a ListenerCleanupCallbacks holding a
 * WeakListenerHolder, since it casts to both.
 */
package app.keyboard.visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public abstract class ActivityListenerCleanup implements Application.ActivityLifecycleCallbacks {

    public final Activity activity;

    public ActivityListenerCleanup(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // only act on the activity this callback was registered for
        if (activity != this.activity) {
            return;
        }
        // Unregistering first means this callback gets no further lifecycle events and the
        // application drops its reference to it.
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        WeakListenerHolder holder = (WeakListenerHolder) ((ListenerCleanupCallbacks) this).holder;
        Activity registeredActivity = holder.activityRef.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = holder.listenerRef.get();
        // Either weak reference may already be cleared, and then there is no listener to remove.
        if (registeredActivity != null && listener != null) {
            ((ViewGroup) registeredActivity.findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(listener);
        }
        holder.activityRef.clear();
        holder.listenerRef.clear();
    }

}
