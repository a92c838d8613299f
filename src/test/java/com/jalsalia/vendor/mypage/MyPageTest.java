/*
 * Exercises the settings reached from the Me tab: notification switches, language choice, the
 * update check and about page, and the feedback form. Each test launches MainActivity as a named
 * user against a fresh StubBackend and selects the person tab. It then clicks an entry and builds
 * the started activity from its intent with build(next(), ...). Picker results are handed back
 * with receiveResult, because Robolectric only records started activities. Server-side effects are
 * read from the backend's MyPageApi and PushApi areas.
 */
package com.jalsalia.vendor.mypage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.MyPageApi;
import com.jalsalia.stub.api.PushApi;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.net.parser.ContactValidator;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.jalsalia.vendor.StartSupport.build;
import static com.jalsalia.vendor.StartSupport.click;
import static com.jalsalia.vendor.StartSupport.launchMain;
import static com.jalsalia.vendor.StartSupport.next;
import static com.jalsalia.vendor.StartSupport.tab;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings of the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /**
     * Launches as the given user and selects the tab tagged CHANNEL_TAG_PERSON; callers click
     * settings entries on the returned activity.
     */
    private MainActivity me(String user) {
        MainActivity main = launchMain(backend, user);
        tab(main, "CHANNEL_TAG_PERSON");
        return main;
    }

    /**
     * Resolves app strings with their format arguments, so assertions follow the resource text
     * instead of a copied literal.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The switch rows once the settings have arrived and the list is laid out. */
    private static RecyclerView switches(NotifySettingActivity screen, final int rows) {
        // Waits until the adapter holds the expected number of rows, then measures and lays out at
        // 480x800. Without that layout RecyclerView has no child views and row() finds nothing.
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_switches);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Looks only through laid-out children by their name label; it throws an AssertionError when
     * no row carries that name.
     */
    private static Switch row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_switch_name)).getText().toString())) {
                return (Switch) row.findViewById(R.id.notify_switch);
            }
        }
        throw new AssertionError("no switch " + name);
    }

    @Test
    public void notifySwitchIsKeptAndOnlyPermittedTypesShow() {
        MainActivity main = me("vendor_all");
        click(main, R.id.notify_setting);
        RecyclerView list = switches(build(next(), NotifySettingActivity.class), 3);
        Switch overtime = row(list, "JIT overtime orders");
        assertTrue(overtime.isChecked());
        // switching a type off is sent at once and read back on the next visit
        overtime.performClick();
        final Map<String, String> stored = backend.area(MyPageApi.class).status.get("5001");
        waitFor(() -> "1".equals(stored.get("4")));
        // Reopening builds a new screen that reads the stored setting back, so the switch now
        // shows unchecked while the untouched Expense bills switch stays checked.
        click(main, R.id.notify_setting);
        list = switches(build(next(), NotifySettingActivity.class), 3);
        assertFalse(row(list, "JIT overtime orders").isChecked());
        assertTrue(row(list, "Expense bills").isChecked());

        // a user without overtime orders and expense bills sees only the work order switch
        MainActivity few = me("vendor_few");
        click(few, R.id.notify_setting);
        list = switches(build(next(), NotifySettingActivity.class), 1);
        row(list, "Work order messages");
    }

    @Test
    public void languageOffersOnlySimplifiedChinese() {
        MainActivity main = me("vendor_all");
        // English is stored first so the screen opens with the English box checked.
        VendorPrefs.setLanguage(VendorPrefs.Language.ENGLISH);
        click(main, R.id.multilang);
        MultiLangActivity screen = build(next(), MultiLangActivity.class);
        CheckBox chinese = (CheckBox) screen.findViewById(R.id.chinese);
        CheckBox english = (CheckBox) screen.findViewById(R.id.english);
        assertTrue(english.isChecked() && !chinese.isChecked());
        click(screen, R.id.chinese_layout);
        assertTrue(chinese.isChecked() && !english.isChecked());
        assertEquals("zh-cn", VendorPrefs.getLanguage());
        // Choosing English only shows the not-supported toast; both boxes and the stored language
        // stay on zh-cn.
        click(screen, R.id.english_layout);
        assertEquals(string(R.string.mypage_multilang_not_work_english), ShadowToast.getTextOfLatestToast());
        assertTrue(chinese.isChecked() && !english.isChecked());
        assertEquals("zh-cn", VendorPrefs.getLanguage());
    }

    @Test
    public void manualUpdateCheckAndAboutPage() {
        MainActivity main = me("vendor_all");
        // the installed version is the latest
        click(main, R.id.check_update);
        // With the backend's current versionCode nothing newer is found, so the check toasts
        // instead of starting a dialog.
        waitFor(() -> ShadowToast.showedToast(string(R.string.latest_version_toast)));
        // Raising the server's versionCode to 226 makes the next check start the upgrade dialog
        // activity with a downloadUrl extra.
        backend.area(PushApi.class).versionCode = 226;
        click(main, R.id.check_update);
        Intent dialog = next();
        assertEquals("com.jalsalia.vendor.update.UpgradeDialog", dialog.getComponent().getClassName());
        assertTrue(dialog.getStringExtra("downloadUrl").endsWith("/download/vendor.html"));

        // the about page names the version
        click(main, R.id.about);
        AboutPageActivity about = build(next(), AboutPageActivity.class);
        String text = ((TextView) about.findViewById(R.id.content)).getText().toString();
        // The about text opens with the version name, the same 2.25.0 that HttpRequestHelperTest
        // sees in the request headers.
        assertTrue(text, text.startsWith("Vendor app, version 2.25.0\n"));
    }

    @Test
    public void mobileNumbersOfTheNewerRangesAreValidContacts() {
        // Numbers starting 199 and 166 must pass the phone check.
        assertTrue(new ContactValidator("19912345678").isValidPhone());
        assertTrue(new ContactValidator("16612345678").isValidPhone());
    }

    @Test
    public void feedbackIsCheckedThenSent() {
        MainActivity main = me("vendor_all");
        click(main, R.id.feedback);
        FeedbackActivity feedback = build(next(), FeedbackActivity.class);
        // An empty form fails first on the category; filling fields one by one then shows the
        // detail check and the contact check in turn.
        click(feedback, R.id.submit);
        assertEquals(string(R.string.feedback_category_not_empty), ShadowToast.getTextOfLatestToast());

        // the category and the time come from their pickers
        click(feedback, R.id.feedback_choose_category);
        // The category picker is started for a result. The test builds it from the recorded intent
        // and passes its result code and intent back to the feedback screen.
        Intent asked = shadowOf(feedback).getNextStartedActivityForResult().intent;
        FeedbackCategoryActivity categories = build(asked, FeedbackCategoryActivity.class);
        ListView list = (ListView) categories.findViewById(R.id.mypage_feedback_category_listview);
        assertEquals(9, list.getAdapter().getCount());
        // Position 2 of the 9 categories is JIT orders, and 2 is also the fbTypeId sent with the
        // feedback.
        list.performItemClick(null, 2, 2);
        shadowOf(feedback).receiveResult(asked, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("JIT orders", ((TextView) feedback.findViewById(R.id.feedback_category_result)).getText().toString());

        click(feedback, R.id.feedback_choose_time);
        asked = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // DatePicker months count from 0, so month 2 appears as 3 in the result text. The text
        // pads only the minutes to two digits, giving 9:05.
        FeedbackTimePickerActivity picker = build(asked, FeedbackTimePickerActivity.class);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(5);
        click(picker, R.id.submit);
        shadowOf(feedback).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2024-3-5 9:05", ((TextView) feedback.findViewById(R.id.feedback_time_result)).getText().toString());

        click(feedback, R.id.submit);
        assertEquals(string(R.string.feedback_detail_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_detail)).setText("The PO list does not refresh");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("12345");
        // 12345 is neither a valid phone number nor an email address, so submitting stops at the
        // contact check.
        click(feedback, R.id.submit);
        assertEquals(string(R.string.feedback_contact_failed_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("ops@vendor.example.com");
        // An email contact is accepted; the screen finishes after the success toast.
        click(feedback, R.id.submit);
        waitFor(() -> ShadowToast.showedToast(string(R.string.feedback_success)));
        assertTrue(feedback.isFinishing());
        // The first stored feedback holds the category id and text, the picked time, the email, an
        // empty tel, and the session's user name.
        Map<String, String> sent = backend.area(MyPageApi.class).feedback.get(0);
        assertEquals("2", sent.get("fbTypeId"));
        assertEquals("JIT orders", sent.get("fbTypeText"));
        assertEquals("2024-3-5 9:05", sent.get("errOccurTime"));
        assertEquals("ops@vendor.example.com", sent.get("email"));
        assertEquals("", sent.get("tel"));
        assertEquals("vendor_all", sent.get("userName"));
    }
}
