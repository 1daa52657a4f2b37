/*
 * Lets framework code work with a SupportSubMenu through the standard SubMenu interface. Each call
 * goes straight to the wrapped sub menu, which is read back from the wrappedObject field of
 * MenuWrapper. The header and icon setters return the wrapper itself, so chained calls keep going
 * through it. The menu's item is handed back as a framework MenuItem.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.support.SupportSubMenu;

/**
 * Exposes a {@link SupportSubMenu} through the framework {@link SubMenu} interface,
 * delegating every call to the wrapped sub menu.
 */
class SubMenuWrapper extends MenuWrapper implements SubMenu {
    SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
    }

    /**
     * The cast holds because the constructor passes a SupportSubMenu to the superclass as the
     * wrapped object.
     */
    public SupportSubMenu getSupportSubMenu() {
        return (SupportSubMenu) wrappedObject;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        getSupportSubMenu().setHeaderTitle(titleRes);
        // Returning this, not the support sub menu, keeps chained calls on the framework
        // interface.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        getSupportSubMenu().setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        getSupportSubMenu().setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        getSupportSubMenu().setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        getSupportSubMenu().setHeaderView(view);
        return this;
    }

    /**
     * The framework signature returns void, so this call cannot be chained.
     */
    @Override
    public void clearHeader() {
        getSupportSubMenu().clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        getSupportSubMenu().setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        getSupportSubMenu().setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // The support item goes through the inherited getMenuItemWrapper so callers get the
        // framework MenuItem type.
        return getMenuItemWrapper(getSupportSubMenu().getItem());
    }

}
