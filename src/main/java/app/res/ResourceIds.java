/*
 * Holds one integer id constant in a nested class; private constructors stop either class from
 * being instantiated.
 */
package app.res;

public final class ResourceIds {
    private ResourceIds() {}

    public static final class ViewIds {
        public static final int view_tree_lifecycle_owner = 2131297276;

        private ViewIds() {}
    }
}
