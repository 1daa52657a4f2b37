/*
 * Holds an icon, a label and a package name; ExtendedItemAdapter reads its package-private icon
 * and label.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public class ExtendedItem {
    Drawable icon;
    String label;
    String packageName;

    public ExtendedItem(Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
