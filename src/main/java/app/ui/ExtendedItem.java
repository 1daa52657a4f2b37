package app.ui;

import android.graphics.drawable.Drawable;

public class ExtendedItem {
    Drawable icon;
    String label;
    String secondaryLabel;

    public ExtendedItem(Drawable icon, String label, String secondaryLabel) {
        this.icon = icon;
        this.label = label;
        this.secondaryLabel = secondaryLabel;
    }
}
