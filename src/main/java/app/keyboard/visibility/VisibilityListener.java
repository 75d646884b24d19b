package app.keyboard.visibility;

/**
 * Callback receiving keyboard visibility changes, once for each change.
 */
public interface VisibilityListener {

    /**
     * invoked after keyboard visibility changes.
     * @param isVisible {@code true}, if the keyboard is visible
     */
    void onVisibilityChanged(boolean isVisible);
}
