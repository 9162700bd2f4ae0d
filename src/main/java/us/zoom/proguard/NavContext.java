/*
 * Bundles the chat screen's navigation helpers into one object, each made once when the NavContext
 * is built.
 */
package us.zoom.proguard;

/** What a chat screen navigates with: its dialogs, the screens it opens, its emoji dialog and settings. */
public class NavContext {
    /**
     * Each getter returns the same instance for this NavContext's whole life.
     */
    private final NavDialogController navDialogController = new NavDialogController();
    private final EmojiHelper emojiHelper = new EmojiHelper();
    private final MsgConfig config = new MsgConfig();

    public NavDialogController getNavDialogController() {
        return navDialogController;
    }

    public EmojiHelper getEmojiHelper() {
        return emojiHelper;
    }

    public MsgConfig getConfig() {
        return config;
    }
}
