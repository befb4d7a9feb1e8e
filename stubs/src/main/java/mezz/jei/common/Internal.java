// Stand-in for JEI (Just Enough Items): Internal, only what Patch Notes calls.
package mezz.jei.common;

public final class Internal {
    private Internal() {}

    private static final ClientToggleState TOGGLE_STATE = new ClientToggleState();

    public static ClientToggleState getClientToggleState() { return TOGGLE_STATE; }

    /** JEI's overlay switches: both start on; JEI offers toggles, not setters. */
    public static final class ClientToggleState {
        private boolean overlay = true, bookmarks = true;

        public boolean isOverlayEnabled() { return overlay; }
        public void toggleOverlayEnabled() { overlay = !overlay; }
        public boolean isBookmarkOverlayEnabled() { return bookmarks; }
        public void toggleBookmarkEnabled() { bookmarks = !bookmarks; }
    }
}
