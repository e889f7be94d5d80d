/*
 * Builds a drawer header row that can't be used: the static factory sets only the id and name, and
 * the type of 0 separates headers from icon rows of type 1.
 */
package app.location;

/**
 * Section header of the navigation drawer. It can't be tapped.
 */
public class PlaceholderItem implements ListItem {

    public static final int TYPE = 0;

    private int id;
    private String name;

    public static PlaceholderItem create(int id, String name) {
        PlaceholderItem item = new PlaceholderItem();
        item.id = id;
        item.name = name;
        return item;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Both flags are always false, so a header is never tapped or used as a title, whatever id or
     * name it has.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
