/*
 * Robolectric tests that drive the vendor app's start flow against a stub backend: the splash
 * screen opened by the package's launcher intent, the login screen with username, password and
 * captcha, the SMS check, the hand-on of a push message, and logging out. Before each test, setUp
 * takes a backend from TestSupport and its LoginApi area, and initialises VendorPrefs so stored
 * session values can be read and cleared. The helpers build on each other: loginScreen starts the
 * splash and builds the intent that next() returns into a LoginActivity, captchaShown waits for
 * the captcha to load, and submit types into the three fields and clicks login. Because responses
 * arrive asynchronously, tests poll with waitFor before they read toasts, the next started
 * activity or the stub's user records.
 */
package com.jalsalia.vendor.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.LoginApi;
import com.jalsalia.vendor.LoginActivity;
import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.SplashActivity;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalsalia.vendor.StartSupport.build;
import static com.jalsalia.vendor.StartSupport.click;
import static com.jalsalia.vendor.StartSupport.launchMain;
import static com.jalsalia.vendor.StartSupport.next;
import static com.jalsalia.vendor.StartSupport.storeSession;
import static com.jalsalia.vendor.StartSupport.tab;
import static com.jalsalia.vendor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, the login screen, the SMS check and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StubBackend backend;
    /**
     * The stub's login area keeps users, captchas and SMS codes; tests change its fields directly
     * to control what the server answers.
     */
    private LoginApi login;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        login = backend.area(LoginApi.class);
        // Must run before any test stores, reads or clears the session, because every later
        // VendorPrefs call in these tests depends on it.
        VendorPrefs.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The intent the system uses for the app's launcher icon, so the splash is reached as it is on
     * a real launch.
     */
    private Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The login screen as the launcher opens it, once its captcha has arrived. */
    private LoginActivity loginScreen() {
        // setup() runs the splash through create, start and resume; the splash then starts the
        // login screen, whose intent next() hands to build.
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        return captchaShown(build(next(), LoginActivity.class));
    }

    private LoginActivity captchaShown(final LoginActivity screen) {
        final View image = screen.findViewById(R.id.check_code_image);
        // Both conditions are needed: the captcha image is visible and the progress overlay is
        // gone, so the captcha request has finished before the screen is returned for chaining.
        waitFor(() -> image.getVisibility() == View.VISIBLE && screen.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
        return screen;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void submit(LoginActivity screen, String user, String password, String code) {
        // All three fields are always overwritten, even with "", so text typed by an earlier
        // submit on the same screen never carries over.
        type(screen, R.id.username_edittext, user);
        type(screen, R.id.password_edittext, password);
        type(screen, R.id.check_code_et, code);
        click(screen, R.id.login_button);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void waitForToast(final String text) {
        // showedToast matches any toast shown so far, not only the latest, so a later toast cannot
        // hide the one being waited for.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void launchResumesStoredSessionOrOpensLogin() {
        // a stored token logs in again and opens the main screen with the permission tree
        storeSession(backend, "vendor_all");
        // Three launches in a row share one backend; each storeSession or clear beforehand decides
        // which branch the splash takes.
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The permissions extra is a JSON string, so this checks for one serialized entry rather
        // than parsing it.
        assertTrue(main.getStringExtra("permissions").contains("\"sName\":\"subcontractView\""));
        assertEquals("1001", VendorPrefs.getVendorId());

        // a token the server no longer knows: its message, then the login screen
        storeSession(backend, "vendor_few");
        // Changing the stub's token makes the token stored on the device unknown to the server.
        login.users.get("vendor_few").token = "renewed";
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());

        // no stored session: the login screen after the splash pause
        VendorPrefs.clear();
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginWithPasswordAndCaptcha() {
        LoginActivity screen = loginScreen();
        // an empty field gets the code's own message and sends nothing
        submit(screen, "vendor_all", "", login.lastCaptcha());
        assertEquals(string(R.string.loading_acitvity_passord_empty_toast), ShadowToast.getTextOfLatestToast());
        submit(screen, "vendor_all", LoginApi.PASSWORD, "");
        assertEquals(string(R.string.loading_acitvity_checkcode_empty_toast), ShadowToast.getTextOfLatestToast());

        submit(screen, "vendor_all", LoginApi.PASSWORD, login.lastCaptcha());
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful login finishes the login screen, so back does not return to it.
        assertTrue(screen.isFinishing());
        // the session is kept: the next launch logs in with the token alone
        assertEquals("vendor_all", VendorPrefs.getUserName());
        assertEquals(login.users.get("vendor_all").token, VendorPrefs.getToken());
        assertNotNull(VendorPrefs.getToken());
    }

    @Test
    public void loginErrorsShowTheirMessageAndRenewTheCaptcha() {
        LoginActivity screen = loginScreen();
        String first = login.lastCaptcha();
        submit(screen, "vendor_all", "wrong", first);
        waitForToast(string(R.string.invalid_user));
        // a failed login fetches a new captcha and clears the typed one
        waitFor(() -> login.captchas.size() == 1);
        captchaShown(screen);
        assertEquals("", ((EditText) screen.findViewById(R.id.check_code_et)).getText().toString());

        // The code is chosen so it can never equal the current captcha: "1111" if the captcha is
        // "0000", otherwise "0000".
        submit(screen, "vendor_all", LoginApi.PASSWORD, "0000".equals(login.lastCaptcha()) ? "1111" : "0000");
        waitForToast(string(R.string.loading_activity_checkcode_error));
        captchaShown(screen);

        // the server dropped the captcha session: the captcha is stale
        login.captchas.clear();
        submit(screen, "vendor_all", LoginApi.PASSWORD, "1234");
        waitForToast(string(R.string.loading_activity_check_code_out_of_date));
        // None of the three failures starts another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCaptchaThatFailedToLoadCanBeFetchedAgain() {
        // Captcha requests get a 500 with an empty body, so the first captcha the screen asks for
        // fails.
        backend.handle("login", "getCheckCodeImage", req -> new StubBackend.Resp(500, "text/plain", ""));
        LoginActivity screen = loginScreen();
        // Registering LoginApi again restores its normal captcha handler, so the click on
        // check_code_btn below fetches a real captcha.
        login.register(backend);
        click(screen, R.id.check_code_btn);
        waitFor(() -> login.captchas.size() == 1);
        captchaShown(screen);
    }

    @Test
    public void smsCheckAfterPasswordLogin() {
        LoginActivity screen = loginScreen();
        submit(screen, "vendor_sms", LoginApi.PASSWORD, login.lastCaptcha());
        Intent sms = next();
        // The phone number arrives already masked in the intent extra and is shown unchanged.
        assertEquals("138****0003", sms.getStringExtra("phoneNum"));
        assertEquals("vendor_sms", sms.getStringExtra("userName"));
        SmsAuthActivity check = build(sms, SmsAuthActivity.class);
        assertEquals("138****0003", ((TextView) check.findViewById(R.id.tv_phone_number)).getText().toString());

        // fetch a code; the countdown holds the fetch button
        click(check, R.id.tv_fetch);
        waitForToast("The code was sent to 138****0003");
        // The fetch button stays disabled while the countdown runs.
        assertFalse(check.findViewById(R.id.tv_fetch).isEnabled());
        // The code is read from the stub only after the fetch, because the fetch is what sets it.
        String code = login.users.get("vendor_sms").smsCode;

        // confirm needs six characters; a wrong code gets the server's message
        View confirm = check.findViewById(R.id.tv_sms_confirm);
        type(check, R.id.et_auth_code, "12345");
        assertFalse(confirm.isEnabled());
        // As with the captcha, a six-character code that always differs from the real one.
        type(check, R.id.et_auth_code, "000000".equals(code) ? "111111" : "000000");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitForToast("Wrong verification code");

        type(check, R.id.et_auth_code, code);
        confirm.performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("permissions").contains("poReport"));
        assertTrue(check.isFinishing());
        // The SMS screen reports RESULT_OK to the login screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void smsCheckWithoutAPhoneShowsTheTipAndStays() {
        LoginActivity screen = loginScreen();
        submit(screen, "vendor_nophone", LoginApi.PASSWORD, login.lastCaptcha());
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        final SmsTipFragment[] tip = new SmsTipFragment[1];
        waitFor(() -> (tip[0] = (SmsTipFragment) screen.getSupportFragmentManager().findFragmentByTag("sms_tip")) != null);
        // The fragment can be attached before its view exists, so the test waits for the view
        // before clicking its button.
        waitFor(() -> tip[0].getView() != null);
        tip[0].getView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("sms_tip") == null);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingTheSmsCheckReturnsToAnEmptyLogin() {
        LoginActivity screen = loginScreen();
        submit(screen, "vendor_sms", LoginApi.PASSWORD, login.lastCaptcha());
        Intent sms = next();
        SmsAuthActivity check = build(sms, SmsAuthActivity.class);
        check.onBackPressed();
        // Backing out of the SMS check sets result code -2 and starts the login screen again.
        assertEquals(-2, shadowOf(check).getResultCode());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // the login screen that asked for the check gets -2 and empties its fields
        shadowOf(screen).receiveResult(sms, -2, null);
        assertEquals("", ((EditText) screen.findViewById(R.id.username_edittext)).getText().toString());
    }

    @Test
    public void pushMessageOfTheLaunchReachesTheMainScreen() {
        HttpPushMessage message = new HttpPushMessage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("launch_from_push_message", message);
        // The login screen is built directly with the push message extra, without going through
        // the splash.
        LoginActivity screen = captchaShown(Robolectric.buildActivity(LoginActivity.class, intent).setup().get());
        submit(screen, "vendor_all", LoginApi.PASSWORD, login.lastCaptcha());
        // The push message extra is passed on to the intent that follows login.
        assertNotNull(next().getSerializableExtra("launch_from_push_message"));
    }

    @Test
    public void logoutClearsTheSession() {
        MainActivity main = launchMain(backend, "vendor_all");
        // The logout button is on the person tab, so that tab is opened first.
        tab(main, "CHANNEL_TAG_PERSON");
        click(main, R.id.logout);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out stores empty strings, not null, for the token and the user name.
        assertEquals("", VendorPrefs.getToken());
        assertEquals("", VendorPrefs.getUserName());
        // The server-side logout is sent asynchronously, so the test waits for the stub to record
        // it.
        waitFor(() -> login.users.get("vendor_all").loggedOut);
        // the next launch finds no session and opens the login screen
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
