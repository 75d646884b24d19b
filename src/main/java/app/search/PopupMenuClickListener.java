package app.search;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Click listener for popup menu items.
 */
public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener
{

    /*
     * Attributes
     */
    /**
     * The FileManagerAdapter holder of this item
     */
    public final FileManagerAdapter handler;

    /**
     * Menu resource ID
     */
    public final int menuId;

    /*
     * Constructor
     */

    /**
     * Create a PopupMenuClickListener with an associated FileManagerAdapter instance and a given menu ID.
     */
    public PopupMenuClickListener(FileManagerAdapter handler, int menuId) {
        this.handler = handler;
        this.menuId = menuId;
    }

    /*
     * Click listener methods
     */

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Passes the menu ID so the adapter can tell which popup the item came from.
        handler.handleMenuItem(this.menuId, item);
        // Always reports the click as handled, so no other listener processes it.
        return true;
    }
}
