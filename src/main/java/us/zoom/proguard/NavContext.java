package us.zoom.proguard;

/** What a chat screen navigates with: its dialogs and the screens it opens. */
public class NavContext {
    private final NavDialogController navDialogController = new NavDialogController();

    public NavDialogController getNavDialogController() {
        return navDialogController;
    }
}
