package app.location;

/**
 * One row of the navigation drawer: a DrawableItem (type 1) or a PlaceholderItem section header.
 */
public interface ListItem {

    int getId();

    String getName();

    int getType();

    boolean isEnabled();

    boolean isSelectable();
}
