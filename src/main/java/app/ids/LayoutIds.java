/*
 * Holds one public static final integer constant for use by other code.
 */
package app.ids;

public final class LayoutIds {

    public static final int defaultLayoutId = 2130903040;
}
