package app.keyboard.visibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Global layout listener that infers keyboard visibility from how much of the root view the window
 * frame no longer covers.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * the visible part of the screen
     */
    public final Rect visibleFrame;

    /**
     * previous value of the keyboard visibility
     */
    public boolean keyboardVisible;

    /**
     * user defined keyboard visibility listener
     */
    public final VisibilityListener listener;

    public final View view;

    public KeyboardVisibilityListener(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        this.visibleFrame = new Rect();
        this.keyboardVisible = false;
    }

    /**
     * Called to determine whether the keyboard is visible and will trigger the {@link #listener} if the visibility
     * changes.
     */
    @Override
    public void onGlobalLayout() {
        view.getWindowVisibleDisplayFrame(visibleFrame);

        // Root view height stands in for the full screen height.
        int screenHeight = view.getRootView().getHeight();

        final double screenRatio = 0.15; // The shifted ratio of the screen
        // Example: with height 2000 and a visible frame of 1200, the hidden 800 exceeds 300, so
        // the keyboard counts as visible.
        boolean isVisible = screenHeight - visibleFrame.height() > screenHeight * screenRatio;
        // Reports only changes, because layout passes fire repeatedly with the same state.
        if (isVisible == keyboardVisible) {
            return;
        }
        keyboardVisible = isVisible;
        listener.onVisibilityChanged(isVisible);
    }
}
