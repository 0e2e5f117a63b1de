/*
 * Groups three int constants under names for a button, a layout and a container.
 */
package app.resources;

public final class ResourceIds {
    public static final int buttonId = 2131230781;
    public static final int layoutId = 2131230800;
    public static final int containerId = 2131230822;
}
