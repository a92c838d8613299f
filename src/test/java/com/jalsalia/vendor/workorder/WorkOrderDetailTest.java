/*
 * Tests the work-order detail screen against the stub backend. They cover how steps and
 * attachments are shown, downloads through a bound DownloadService whose progress is recorded in
 * AttachmentDao, replies built from a template with an uploaded photo, audit pass and reject, the
 * back key dropping uploaded photos, and unknown orders. Pictures is registered as the media store
 * provider so that the picture picker lists the JPEG files the test writes. setUp logs in and
 * makes DownloadService bindable. tearDown cancels queued requests and uploads and destroys the
 * last opened screen, so that late answers do not reach the next test.
 */
package com.jalsalia.vendor.workorder;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.MessageApi;
import com.jalsalia.stub.api.WorkOrderApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.activity.SelectPicActivity;
import com.jalsalia.vendor.workorder.cache.UploadManager;
import com.jalsalia.vendor.workorder.db.AttachmentDao;
import com.jalsalia.vendor.workorder.model.Attachment;
import com.jalsalia.vendor.workorder.view.AttachmentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.jalsalia.vendor.TestSupport.backend;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static com.jalsalia.vendor.workorder.WoTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work-order detail with attachment download, reply with template and photo, audit verdict. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    private WorkOrderApi orders;
    /**
     * Holds the most recently opened screen; open and the unknown-order test reassign it. tearDown
     * destroys it.
     */
    private ActivityController<WorkOrderDetailActivity> controller;

    /** The media store of the run: the pictures the test put on the device. */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared with attachPhoto, which replaces it before registering the provider.
         * While it stays empty, every query returns an empty cursor.
         */
        static File[] files = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the uri, projection, selection and sort, and returns one row per file with
            // its path, name and size.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE});
            for (File f : files) c.addRow(new Object[]{f.getAbsolutePath(), f.getName(), f.length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        backend = backend();
        orders = backend.area(WorkOrderApi.class);
        WoTestSupport.login();
        WoTestSupport.bindDownloadService();
    }

    @After
    public void tearDown() {
        // Cancels pending network answers and uploads before the screen is destroyed, so that no
        // callback reaches a destroyed activity or the next test.
        WoTestSupport.cancelRequests();
        UploadManager.getInstance().cancelAll();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As a list row or a message opens it. */
    private WorkOrderDetailActivity open(String wdNo) {
        Intent intent = new Intent(app, WorkOrderDetailActivity.class).putExtra("wdNo", wdNo);
        controller = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup();
        WorkOrderDetailActivity a = controller.get();
        // The step list only gets children once the detail answer is bound, so this wait means the
        // screen is filled.
        waitFor(() -> ((LinearLayout) a.findViewById(R.id.step_list_layout)).getChildCount() > 0);
        return a;
    }

    /** The content text of a DetailPageItemView. */
    private static String item(View detailItem) {
        // The first child of a DetailPageItemView holds the text view with id text.
        return text(((ViewGroup) detailItem).getChildAt(0), R.id.text);
    }

    private static String item(Activity a, int id) {
        return item(a.findViewById(id));
    }

    private static String lastStepDesc(Activity a) {
        LinearLayout steps = (LinearLayout) a.findViewById(R.id.step_list_layout);
        // The last child is the newest step; after a reply, that step carries the reply text.
        return text(steps.getChildAt(steps.getChildCount() - 1), R.id.fix_desc);
    }

    @Test
    public void j34_detailShowsStepsAndAttachmentsAndDownloadsOne() {
        WorkOrderDetailActivity a = open("WD24000001");
        // A non-zero height shows that setup laid out the scroll view.
        assertTrue(a.findViewById(R.id.scroll_view).getHeight() > 0);
        assertEquals("WD24000001", item(a, R.id.wd_no));
        assertEquals("SO100001", item(a, R.id.order_sn));
        assertEquals("Broken on arrival", item(a, R.id.catagory_3));
        assertEquals("Please check the goods and reply to the buyer.", lastStepDesc(a));
        // the opened work order's messages are read now
        MessageApi messages = backend.area(MessageApi.class);
        // Opening the order marks in the stub each message whose ext is this order number as read
        // (readStatus 1).
        for (MessageApi.Message m : messages.messages) {
            if ("WD24000001".equals(m.ext)) assertEquals(1, m.readStatus);
        }

        AttachmentView csc = (AttachmentView) a.findViewById(R.id.csc_attachment);
        GridView grid = (GridView) csc.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("complaint.pdf", text(grid.getAdapter().getView(0, null, grid), R.id.name));
        assertEquals(app.getString(R.string.workorder_detail_pp_no_attachment),
                item(a.findViewById(R.id.step_attachment).findViewById(R.id.text)));

        // The click needs the bound service, which setUp made available through
        // bindDownloadService.
        waitFor(() -> a.getDownloadService() != null);
        grid.performItemClick(null, 0, 0);
        // The first click downloads, because the file is not yet local. The record is found by its
        // server path, because status matches getLocalPath against the URL.
        waitFor(() -> status("/vis/attach/R101/complaint.pdf") == Attachment.Status.FINISHED);
        File saved = new File(com.jalsalia.vendor.utils.PathUtils.getAttachmentsDir(), "complaint.pdf");
        assertTrue(saved.exists());
        assertEquals(orders.files.get("R101").bytes.length, saved.length());

        // The attachment is now FINISHED, so the same click starts ACTION_VIEW on the saved file's
        // URI instead of downloading again.
        grid.performItemClick(null, 0, 0); // now it opens
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());
    }

    /**
     * Returns null until AttachmentDao holds a record for the URL, so a waitFor on this keeps
     * polling.
     */
    private Attachment.Status status(String url) {
        for (Attachment x : AttachmentDao.getInstance(app).getAttachments()) {
            if (url.equals(x.getLocalPath())) return x.getStatus();
        }
        return null;
    }

    @Test
    public void j35_replyWithTemplateAndPhoto() throws Exception {
        WorkOrderDetailActivity a = open("WD24000001");
        EditText reply = (EditText) a.findViewById(R.id.deal_content_edittext);
        reply.setText("Ok");
        a.findViewById(R.id.deal_content_submit).performClick();
        // The short reply "Ok" is refused: the hint is shown and the stub gets no reply.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_hint).getVisibility());
        assertEquals(app.getString(R.string.workorder_detail_pp_deal_content_hint), text(a, R.id.error_hint));
        assertEquals(null, orders.tickets.get("WD24000001").lastReply);

        // a template is added to the text
        reply.setText("");
        a.findViewById(R.id.reply_template).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("select_template") != null);
        DialogFragment templates = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("select_template");
        ViewGroup rows = (ViewGroup) templates.getView().findViewById(R.id.template_layout);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertEquals("Please send us a photo of the damage.", reply.getText().toString());

        attachPhoto(a);
        // Appending keeps the template text, so the new step reads the template plus " Thanks.".
        reply.append(" Thanks.");
        a.findViewById(R.id.deal_content_submit).performClick();
        waitFor(() -> "Please send us a photo of the damage. Thanks.".equals(lastStepDesc(a)));
        assertEquals(app.getString(R.string.deal_content_success), ShadowToast.getTextOfLatestToast());
        WorkOrderApi.Ticket t = orders.tickets.get("WD24000001");
        // The reply moves the ticket to PROCESSED and stores exactly one step attachment, whose
        // path is the uploaded server URL.
        assertEquals(WorkOrderApi.PROCESSED, t.problemStatus);
        assertEquals(1, t.stepAttach.size());
        assertTrue(t.stepAttach.get(0).get("localPath").getAsString().startsWith("http://127.0.0.1"));
        // the reply closed the work order: no reply area any more
        assertEquals(View.GONE, a.findViewById(R.id.deal_content_layout).getVisibility());

        // the reply's photo downloads from its step as it was uploaded
        String url = t.stepAttach.get(0).get("localPath").getAsString();
        GridView photos = (GridView) a.findViewById(R.id.step_attachment).findViewById(R.id.gridview);
        // Waits for both the service and the new step's single photo cell.
        waitFor(() -> a.getDownloadService() != null && photos.getAdapter().getCount() == 1);
        photos.performItemClick(null, 0, 0);
        waitFor(() -> status(url) == Attachment.Status.FINISHED);
        File saved = new File(com.jalsalia.vendor.utils.PathUtils.getAttachmentsDir(), t.stepAttach.get(0).get("name").getAsString());
        // The downloaded bytes must equal, byte for byte, what the stub received as the upload.
        assertArrayEquals(orders.uploads.get(url), java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    /** Picks the second of two pictures on the device for the reply and waits until it is uploaded. */
    private void attachPhoto(WorkOrderDetailActivity a) throws Exception {
        // mkdirs creates DCIM/Camera on external storage if it is missing, so the pictures can be
        // written there.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Pictures.files = new File[]{picture(new File(dir, "box_1.jpg")), picture(new File(dir, "box_2.jpg"))};
        // Registers Pictures under MediaStore.AUTHORITY, so the picker's media queries return the
        // two files.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        a.findViewById(R.id.tv_select_pic).performClick();
        WoTestSupport.latestPopup().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The intent is passed through a parcel, so the picker works on copies as a separately
        // started activity would.
        ActivityController<SelectPicActivity> pc = Robolectric.buildActivity(SelectPicActivity.class, WoTestSupport.parcelled(pick)).setup();
        SelectPicActivity p = pc.get();
        GridView grid = (GridView) p.findViewById(R.id.gv_pic);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Picks the second picture, box_2.jpg. The confirm label then shows one of at most ten
        // chosen.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(app.getString(R.string.select_pic_confirm) + "(1/10)", text(p, R.id.tv_confirm));
        p.findViewById(R.id.tv_confirm).performClick();
        assertTrue(p.isFinishing());
        // The result is also parcelled, so the detail screen gets copies of the picker's lists.
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), WoTestSupport.parcelled(shadowOf(p).getResultIntent()));
        pc.pause().stop().destroy();
        waitFor(() -> orders.uploads.size() == 1);
        // The upload counts as done only once UploadManager's result JSON contains a filePath
        // entry.
        waitFor(() -> UploadManager.getInstance().buildUploadResultJson().contains("filePath"));
    }

    private static File picture(File f) throws Exception {
        // A 40×30 bitmap filled with one colour is saved as a JPEG at quality 90, giving a small
        // valid picture to list and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        FileOutputStream out = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    @Test
    public void returnAuditRejectIsSentAsAuditType2() {
        WorkOrderDetailActivity a = open("WD24000004");
        // WD24000004 awaits audit: the verify buttons are shown and the plain submit is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_block).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.deal_content_submit).getVisibility());
        ((EditText) a.findViewById(R.id.deal_content_edittext)).setText("The charger was in the box.");
        a.findViewById(R.id.btn_verify_reject).performClick();
        waitFor(() -> "2".equals(orders.tickets.get("WD24000004").lastAuditType));
        waitFor(() -> "The charger was in the box.".equals(lastStepDesc(a)));
        // With no photo attached, attachFile is sent as an empty JSON array.
        assertEquals("[]", lastParam("dealContent", "attachFile"));
    }

    @Test
    public void backKeyDropsThePhotosUploadedForThatOrder() throws Exception {
        WorkOrderDetailActivity a = open("WD24000002");
        attachPhoto(a);
        // A full key press (down, then up) is dispatched for back.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();

        WorkOrderDetailActivity b = open("WD24000004");
        ((EditText) b.findViewById(R.id.deal_content_edittext)).setText("Return accepted.");
        b.findViewById(R.id.btn_verify_pass).performClick();
        waitFor(() -> "1".equals(orders.tickets.get("WD24000004").lastAuditType));
        // A photo uploaded on the closed WD24000002 screen is not sent with the later audit on
        // another order: attachFile is still "[]".
        assertEquals("[]", lastParam("dealContent", "attachFile"));
    }

    @Test
    public void secondComplaintShowsItsNoticeAndUnknownOrderShowsTheServerMessage() {
        WorkOrderDetailActivity a = open("WD24000002");
        assertEquals(View.VISIBLE, a.findViewById(R.id.announcement).getVisibility());
        assertEquals("The buyer raised this problem a second time.", text(a, R.id.announcement));
        controller.pause().stop().destroy();

        Intent intent = new Intent(app, WorkOrderDetailActivity.class).putExtra("wdNo", "WD00000000");
        controller = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup();
        waitFor(() -> "No work order WD00000000".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown order the server's message is toasted and the order number field stays
        // empty.
        assertEquals("", item(controller.get(), R.id.wd_no));
    }

    @Test
    public void failedDownloadIsRecordedAsFailed() {
        // Removing R102 from the stub's files makes the download of the second attachment fail.
        orders.files.remove("R102"); // the server lost the chat log
        WorkOrderDetailActivity a = open("WD24000001");
        GridView grid = (GridView) a.findViewById(R.id.csc_attachment).findViewById(R.id.gridview);
        waitFor(() -> a.getDownloadService() != null);
        grid.performItemClick(null, 1, 1);
        // The failure is recorded in AttachmentDao as FAILED under the attachment's server path.
        waitFor(() -> status("/vis/attach/R102/chat_log.txt") == Attachment.Status.FAILED);
    }

    /**
     * Finds the newest request whose vip_a equals the action and returns its key param. It returns
     * null if the param is absent or no such request was sent.
     */
    private String lastParam(String action, String key) {
        List<StubBackend.Req> reqs = backend.requests();
        for (int i = reqs.size() - 1; i >= 0; i--) {
            if (action.equals(reqs.get(i).param("vip_a"))) return reqs.get(i).param(key);
        }
        return null;
    }
}
