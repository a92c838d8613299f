/*
 * Sends pictures from the chat screen to a connected visitor and checks them at both ends. A small
 * content provider registered under the "media" authority answers every query with the paths of
 * PNG files the test writes, so the image selector sees exactly those pictures. The picked picture
 * is fetched back from the address in the img tag and compared byte for byte. A camera shot
 * written through the content URI the app hands out arrives as a JPEG. An upload with an outdated
 * token is refused with the server's message, and the server keeps only the two earlier images.
 */
package com.jalsalia.vendor.chat;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.stub.chat.ChatVisitor;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.AppInitializer;
import com.jalsalia.vendor.chat.model.ChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture picked in ChatImgSelectorActivity or taken with the camera is uploaded, stored by the server and sent as an img tag. */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureTest {

    /** The device's picture library: MediaStore rows of the files the test made. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share one list; the
         * test clears it before filling it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, projection, selection and sort, and returns one DATA row per path
            // in the order the paths were added.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        /**
         * The provider only serves queries: no type, no inserts, and zero rows touched by delete
         * or update.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ChatHttpApi api;
    private ChatVisitor visitor;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset server, so api.images and the agents' tokens hold only the
        // seeded state.
        api = ChatTestSupport.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the visitor's connection so it does not carry into the next test.
        if (visitor != null) visitor.close();
        ChatTestSupport.fresh();
    }

    @Test
    public void pictureFromAlbumIsUploadedAndSent() throws Exception {
        visitor = new ChatVisitor("fk_zhou", "Zhou Lan");
        ChatData chat = ChatTextTest.chatWithVisitor(api, visitor);
        File dir = new File(AppContext.getContext().getFilesDir(), "DCIM");
        dir.mkdirs();
        Pictures.paths.clear();
        for (String name : new String[]{"sofa.png", "table.png"}) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file is a blank 40 by 30 bitmap saved as a lossless PNG.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Pictures.paths.add(f.getAbsolutePath());
        }
        // Registers Pictures under "media", the authority of MediaStore URIs, so the selector's
        // picture query reaches it.
        Robolectric.setupContentProvider(Pictures.class, "media");

        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, ChatTextTest.chatIntent(chat, false)).setup().get();
        new AppInitializer().init(activity);
        // The "more" panel holds the album and camera entries clicked below.
        activity.findViewById(R.id.bottom_bar_more).performClick();
        activity.findViewById(R.id.album_layout).performClick();
        // The chat screen starts the selector for a result, and the test hands the result back
        // with this same intent.
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatImgSelectorActivity.class.getName(), picking.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity, so the selector is built from the
        // intent the chat screen sent.
        final ChatImgSelectorActivity selector = Robolectric.buildActivity(ChatImgSelectorActivity.class, picking.intent).setup().get();
        final GridView grid = (GridView) selector.findViewById(R.id.gv_all_img);
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        // Selects the item at position 1, table.png, whose bytes are compared with the download
        // below.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_item_img).performClick();
        selector.findViewById(R.id.tv_confirm).performClick();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return selector.isFinishing();
            }
        });
        Intent result = shadowOf(selector).getResultIntent();
        // The selector finishes with RESULT_CANCELED and still sets its result intent, and the
        // chat screen sends the pictures in it anyway.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
        shadowOf(activity).receiveResult(picking.intent, shadowOf(selector).getResultCode(), result);

        // The picture is uploaded first and then sent, so the wait allows up to fifteen seconds
        // for the first CHAT message.
        ChatTestSupport.await(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visitor.received("CHAT").size() == 1;
            }
        });
        JsonObject sent = visitor.received("CHAT").get(0);
        String msg = sent.get("msg").getAsString();
        assertTrue(msg, msg.startsWith("<img src=\"//") && msg.endsWith(".png\">"));
        // Strips the img tag down to the protocol-relative address, for example //host/name.png,
        // and prefixes "http:" to fetch it.
        String address = msg.substring("<img src=\"".length(), msg.length() - 2);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = new URL("http:" + address).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        }
        // Equal bytes show that the server stored the upload unchanged.
        assertArrayEquals(Files.readAllBytes(new File(Pictures.paths.get(1)).toPath()), got.toByteArray());

        // the camera app is handed a content URI, writes the photo through it, and the photo is sent
        activity.findViewById(R.id.camera_layout).performClick();
        ShadowActivity.IntentForResult shooting = shadowOf(activity).getNextStartedActivityForResult();
        // EXTRA_OUTPUT holds the place the camera is told to write to, and it must be a content
        // URI, not a file path.
        Uri photo = shooting.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // Writes the photo through the resolver as a camera app would; the chat screen uploads
        // whatever lands behind the URI.
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent, so the chat screen has to rely on the URI it chose
        // itself.
        shadowOf(activity).receiveResult(shooting.intent, Activity.RESULT_OK, null);
        ChatTestSupport.await(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visitor.received("CHAT").size() == 2;
            }
        });
        // The camera's JPEG is sent with a .jpg address.
        assertTrue(visitor.received("CHAT").get(1).get("msg").getAsString().endsWith(".jpg\">"));

        // the server refuses an upload with a token that is no longer current: its failTips is shown
        api.chat.agents.get("kf_lina").token = "outdated";
        // Skips the selector and builds its result directly: selectedImgList holding sofa.png.
        Intent again = new Intent();
        ArrayList<String> one = new ArrayList<>();
        one.add(Pictures.paths.get(0));
        again.putStringArrayListExtra("selectedImgList", one);
        // Reuses the album request intent, so the chat screen handles this result as a picture
        // from the album.
        shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_CANCELED, again);
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast must show the server's failTips text as it is.
                return "Please log in again".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refused upload adds no image, so the server still holds only the two earlier ones.
        assertEquals(2, api.images.size());
    }
}
