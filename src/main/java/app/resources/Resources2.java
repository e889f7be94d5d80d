/*
 * Holds one int view id in a nested Id class; neither class can be instantiated.
 */
package app.resources;

public final class Resources2 {
    private Resources2() {

    }

    public static final class Id {
        public static final int view_tree_view_model_store_owner;

        static { view_tree_view_model_store_owner = 2131297279; }
        private Id() {
        }
    }
}
