/*
 * Groups three public static final integer constants in one holder class.
 */
package app.ids;

public final class ViewIds {

    public static final int firstViewId  = 2131558404;
    public static final int secondViewId = 2131558646;
    public static final int thirdViewId  = 2131558658;
}
