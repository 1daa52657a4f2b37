/*
 * Holds the icon and label shown in one IconLabelAdapter row.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public class IconItem {
    public Drawable icon;
    public String label;

    public IconItem(Drawable icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
