/*
 * Exercises the quick reply screens against the chat HTTP API after logging in as kf_lina,
 * checking the server's list from api.phrasesOf("301"). The list test checks that the default
 * phrase comes first and enters edit mode through the popup menu. It refuses a delete with nothing
 * selected, then removes two chosen rows after a confirm dialog. The edit test adds a default
 * phrase, edits an older one in place, and checks that the list screen takes the default from the
 * server once the preference is cleared. Between clicks the main looper is idled so popups,
 * dialogs and toasts settle.
 */
package com.jalsalia.vendor.chat;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.chat.quickReply.model.QuickPhrase;
import com.jalsalia.vendor.chat.quickReply.ui.activity.ChatEditPhraseActivity;
import com.jalsalia.vendor.chat.quickReply.ui.activity.ChatSetPhraseActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick replies: list, delete several; add, edit, set the default; an empty phrase. */
@RunWith(RobolectricTestRunner.class)
public class ChatPhraseTest {

    private ChatHttpApi api;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
        // Every test starts logged in against a freshly reset server, so the three seeded phrases
        // are all there.
        ChatTestSupport.login(api, "kf_lina");
    }

    @After
    public void tearDown() throws Exception {
        // Resets again, so phrases changed here do not carry into later tests.
        ChatTestSupport.fresh();
    }

    @Test
    public void listAndDeleteSeveral() throws Exception {
        final ChatSetPhraseActivity activity = Robolectric.buildActivity(ChatSetPhraseActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_phrase_set);
        // The list loads asynchronously; awaitCount waits for the three seeded phrases.
        ChatTextTest.awaitCount(list, 3);
        QuickPhrase first = (QuickPhrase) list.getAdapter().getItem(0);
        assertTrue(first.isDefault());
        // The default flag on the first row and the stored default preference must agree.
        assertEquals(first.getContent(), VendorPrefs.getDefaultChatPhrase());

        // edit mode from the "more" menu; deleting with nothing selected is refused
        activity.findViewById(R.id.iv_more).performClick();
        idle();
        // The "more" button opens a popup window; its delete entry switches the list into edit
        // mode.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_del).performClick();
        idle();
        // This tv_del is looked up on the activity, the delete button of the edit layout, not the
        // popup's entry with the same id.
        activity.findViewById(R.id.tv_del).performClick();
        assertEquals(activity.getString(R.string.quick_reply_delete_empty), ShadowToast.getTextOfLatestToast());
        idle();

        // Selects rows 1 and 2 by passing freshly inflated item views, leaving the default at row
        // 0 unselected.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        activity.findViewById(R.id.tv_del).performClick();
        // Nothing is deleted until the confirm dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on both the server and the adapter, because the deletion must reach the
                // server and then be reflected in the list.
                return api.phrasesOf("301").size() == 1 && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(first.getContent(), ((QuickPhrase) list.getAdapter().getItem(0)).getContent());
        // After a finished delete the edit layout is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_layout).getVisibility());
    }

    @Test
    public void addEditAndDefault() throws Exception {
        ChatEditPhraseActivity add = Robolectric.buildActivity(ChatEditPhraseActivity.class).setup().get();
        EditText text = (EditText) add.findViewById(R.id.et_edit_phrase);
        // Only blanks count as empty, so the save is refused with the empty-phrase toast.
        text.setText("   ");
        add.findViewById(R.id.tv_phrase_edit_save).performClick();
        assertEquals(add.getString(R.string.quick_reply_edit_empty_tip), ShadowToast.getTextOfLatestToast());

        final String welcome = "We ship within 48 hours.";
        text.setText(welcome);
        // Marks the new phrase as default before saving, which must also update the default
        // preference.
        add.findViewById(R.id.iv_default_phrase_select).performClick();
        add.findViewById(R.id.tv_phrase_edit_save).performClick();
        awaitFinished(add);
        assertEquals(add.getString(R.string.phrase_insert_success), ShadowToast.getTextOfLatestToast());
        assertEquals(welcome, VendorPrefs.getDefaultChatPhrase());
        // The new default is placed at index 0 on the server, and with the three seeded phrases
        // the count becomes 4.
        ChatHttpApi.Phrase added = api.phrasesOf("301").get(0);
        assertEquals(welcome, added.content);
        assertTrue(added.isDefault);
        assertEquals(4, api.phrasesOf("301").size());

        // edit the old second phrase; the list then shows the new default first and the welcome follows it
        ChatHttpApi.Phrase second = api.phrasesOf("301").get(2);
        // Index 2 after the insert is the phrase that sat at index 1 before it; passing it as an
        // extra opens the editor on that phrase.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatEditPhraseActivity.class);
        intent.putExtra("phrase", new QuickPhrase(second.id, "301", second.content, false));
        ChatEditPhraseActivity edit = Robolectric.buildActivity(ChatEditPhraseActivity.class, intent).setup().get();
        assertEquals(second.content, ((EditText) edit.findViewById(R.id.et_edit_phrase)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_edit_phrase)).setText("One moment, checking the warehouse.");
        edit.findViewById(R.id.tv_phrase_edit_save).performClick();
        awaitFinished(edit);
        assertEquals(edit.getString(R.string.phrase_update_success), ShadowToast.getTextOfLatestToast());
        // second is the server's own object, so the edit is seen on it in place, and it must not
        // become the default.
        assertEquals("One moment, checking the warehouse.", second.content);
        assertFalse(second.isDefault);

        // Clearing the preference makes the list screen take the default from the phrase the
        // server flags.
        VendorPrefs.setDefaultChatPhrase("");
        ChatSetPhraseActivity set = Robolectric.buildActivity(ChatSetPhraseActivity.class).setup().get();
        final ListView list = (ListView) set.findViewById(R.id.lv_phrase_set);
        ChatTextTest.awaitCount(list, 4);
        assertEquals(welcome, ((QuickPhrase) list.getAdapter().getItem(0)).getContent());
        assertEquals(welcome, VendorPrefs.getDefaultChatPhrase());
    }

    /**
     * A successful save finishes the editor, so waiting for that also waits for the server's
     * reply.
     */
    private static void awaitFinished(final ChatEditPhraseActivity activity) throws Exception {
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void idle() {
        // Runs every task queued on the main looper, so a click's effects show before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
