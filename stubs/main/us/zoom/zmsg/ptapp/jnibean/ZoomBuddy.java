package us.zoom.zmsg.ptapp.jnibean;

/**
 * Stand-in for the messenger's native core (not available here): a contact as the core holds it,
 * with the values set on it.
 */
public class ZoomBuddy {
    private final String jid;
    private final String screenName;
    private int e2eAbility;
    private boolean imBlockedByIB;
    private String localPicturePath;

    public ZoomBuddy(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    /** The buddy's end-to-end encryption ability against my option; 2 means a chat is encrypted. */
    public int getE2EAbility(int myOption) {
        return e2eAbility;
    }

    public void setE2EAbility(int e2eAbility) {
        this.e2eAbility = e2eAbility;
    }

    /** Whether an information barrier blocks chatting with this buddy. */
    public boolean isIMBlockedByIB() {
        return imBlockedByIB;
    }

    public void setIMBlockedByIB(boolean blocked) {
        this.imBlockedByIB = blocked;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    public void setLocalPicturePath(String localPicturePath) {
        this.localPicturePath = localPicturePath;
    }
}
