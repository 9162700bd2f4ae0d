/*
 * Checks SDKWBDashBoardActivity as a whiteboard host. It adds WhiteboardContainerFragment,
 * registers as a listener on the InMeetingWhiteboardController set before it opens, and
 * unregisters on destroy. It finishes from the dashboard close button, the option sheet cancel
 * button, or a web whiteboard state change. open() builds the activity with a user id extra and
 * keeps its controller in a field that tearDown destroys, unless a test already did that and
 * cleared it. The last test checks that a PDF export goes to the document the user picks.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import us.zoom.internal.event.SDKWhiteBoardEventUI;
import us.zoom.proguard.InMeetingWhiteboardController;
import us.zoom.proguard.WhiteboardContainerFragment;
import us.zoom.proguard.WhiteboardDashboardFragment;
import us.zoom.proguard.WhiteboardOptionSheetFragment;
import us.zoom.sdk.SDKWhiteboardStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SDKWBDashBoardActivityTest {

    private ActivityController<SDKWBDashBoardActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private SDKWBDashBoardActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SDKWBDashBoardActivity.class)
                .putExtra(SDKWBDashBoardActivity.EXTRA_USERID, 16778240L);
        // setup() carries the activity through create, start and resume, so its fragments exist
        // when the test looks them up.
        controller = Robolectric.buildActivity(SDKWBDashBoardActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens with its whiteboard container, closes with the dashboard, replays statuses. */
    @Test
    public void opensWithItsFragmentsAndClosesWithTheDashboard() {
        InMeetingWhiteboardController wb = new InMeetingWhiteboardController();
        // Installed before open() so the activity can register with this controller while it
        // starts.
        ZoomSDK.getInstance().getInMeetingService().setInMeetingWhiteboardController(wb);
        SDKWBDashBoardActivity activity = open();

        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.wbContainer);
        assertTrue(container instanceof WhiteboardContainerFragment);
        assertTrue(wb.getListeners().contains(activity));

        // Back with a visible dashboard is swallowed; its close button finishes the screen.
        WhiteboardDashboardFragment dashboard = WhiteboardDashboardFragment.show(activity.getSupportFragmentManager());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        wb.getStatusListener().onStatusChanged(SDKWhiteboardStatus.Started);
        // Both statuses are checked at the end, in this order, through getNotifiedStatuses.
        wb.getStatusListener().onStatusChanged(SDKWhiteboardStatus.Stopped);
        View close = dashboard.requireView().findViewById(R.id.btnClose);
        close.performClick();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity a second time.
        controller = null;
        // Destroying the activity removes it from the controller's listeners.
        assertFalse(wb.getListeners().contains(activity));
        assertEquals(Arrays.asList(SDKWhiteboardStatus.Started, SDKWhiteboardStatus.Stopped), wb.getNotifiedStatuses());
    }

    /** The option sheet's cancel and the whiteboard's closed state finish it too. */
    @Test
    public void closesOnOptionSheetCancelAndWhiteboardClosed() {
        ZoomSDK.getInstance().getInMeetingService().setInMeetingWhiteboardController(new InMeetingWhiteboardController());
        SDKWBDashBoardActivity activity = open();
        WhiteboardOptionSheetFragment sheet = WhiteboardOptionSheetFragment.show(activity.getSupportFragmentManager());
        sheet.requireView().findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        // The first activity is destroyed here because the next open() overwrites controller, and
        // tearDown only reaches the second.
        controller.pause().stop().destroy();

        activity = open();
        SDKWhiteBoardEventUI.getInstance().notifyWebWBStateChanged(2, "", 1);
        // Web whiteboard state 2 keeps the screen open; state 5 finishes it.
        assertFalse(activity.isFinishing());
        SDKWhiteBoardEventUI.getInstance().notifyWebWBStateChanged(5, "", 1);
        assertTrue(activity.isFinishing());
    }

    /** The whiteboard host saves a PDF export to the document the user picks. */
    @Test
    public void containerSavesAPdfExportToThePickedDocument() throws Exception {
        SDKWBDashBoardActivity activity = open();
        WhiteboardContainerFragment container = (WhiteboardContainerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.wbContainer);

        // Starts the create-document picker instead of writing straight away.
        container.saveExport("board.pdf", "%PDF-1".getBytes());
        Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://documents/board.pdf");
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        // Registered before the result so the export is written into this stream.
        org.robolectric.Shadows.shadowOf(activity.getContentResolver()).registerOutputStream(picked, written);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(picked));
        // Idles the main looper until bytes arrive or 5 seconds pass, since the write happens only
        // after the result is handled.
        long end = System.currentTimeMillis() + 5000;
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } while (written.size() == 0 && System.currentTimeMillis() < end);
        assertEquals("%PDF-1", written.toString());
    }
}
