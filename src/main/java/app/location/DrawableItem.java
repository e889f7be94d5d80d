package app.location;

import android.content.Context;

/**
 * Entry of the navigation drawer with an icon. The icon is given by its drawable name. A pinned
 * entry is shown with a switch; a selectable one becomes the screen title when chosen.
 */
public class DrawableItem implements ListItem {

    public static final int TYPE = 1;

    private int id;
    private String name;
    private int resId;
    private boolean pinned;
    private boolean selectable;
    private boolean enabled;

    public static DrawableItem createItem(int id, String name, String iconName, boolean pinned,
                                          boolean selectable, Context context) {
        return createWithEnabled(id, name, iconName, pinned, selectable, true, context);
    }

    public static DrawableItem createWithEnabled(int id, String name, String iconName, boolean pinned,
                                                 boolean selectable, boolean enabled, Context context) {
        DrawableItem item = new DrawableItem();
        item.id = id;
        item.name = name;
        item.resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        item.pinned = pinned;
        item.selectable = selectable;
        item.enabled = enabled;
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

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    public int getResId() {
        return resId;
    }

    public boolean isPinned() {
        return pinned;
    }
}
