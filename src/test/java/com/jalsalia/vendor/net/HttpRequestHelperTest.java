/*
 * Checks what HttpRequestHelper sends and reports: session fields and app headers on the wire, the
 * GET and POST variants, error text taken from a failing response's body, and how buildUrl joins a
 * query. setUp registers two coretest actions on the backend, echo answering success and missing
 * answering 404, and writes the session values into VendorPrefs. The shared callback files each
 * result under its tag in answers or errors. await polls until the tag appears in either map, so
 * each request needs its own tag.
 */
package com.jalsalia.vendor.net;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session fields, URLs and error texts of HttpRequestHelper's requests, as the stand-in receives them. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {

    private StubBackend backend;
    private final Map<Integer, String> answers = new HashMap<Integer, String>();
    private final Map<Integer, String> errors = new HashMap<Integer, String>();

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int tag, String data) {
            answers.put(tag, data);
        }

        @Override
        public void onError(int tag, String error) {
            errors.put(tag, error);
        }
    };

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // echo reports the HTTP method it received in a success body.
        backend.handle("coretest", "echo", req -> "{\"code\":1,\"method\":\"" + req.method + "\"}");
        backend.handle("coretest", "missing", req -> new StubBackend.Resp(404, "application/json", "{\"error\":\"No such order\"}"));
        VendorPrefs.setVendorId("77");
        VendorPrefs.setUserName("vendor a");
        VendorPrefs.setToken("tok-1");
        // sessionId is stored empty so the request can be seen to omit a blank session field.
        VendorPrefs.setSessionId("");
        VendorPrefs.setVendorCode("V077");
    }

    /**
     * Scans from the newest request back, so when several echo calls went out the latest one is
     * returned.
     */
    private StubBackend.Req last(String action) {
        List<StubBackend.Req> reqs = backend.requests();
        for (int i = reqs.size() - 1; i >= 0; i--) {
            if (action.equals(reqs.get(i).param("vip_a"))) return reqs.get(i);
        }
        throw new AssertionError("no request " + action);
    }

    private void await(final int tag) {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answers.containsKey(tag) || errors.containsKey(tag);
            }
        });
    }

    @Test
    public void getCarriesSessionFieldsOverCallerValuesAndSkipsBlankOnes() {
        Map<String, String> params = new HashMap<String, String>();
        // The caller's vendorId 1 is replaced by the stored 77. The caller's own keys pass
        // through, and q's space and ampersand arrive decoded intact.
        params.put("vendorId", "1");
        params.put("q", "a b&c");
        HttpRequestHelper.getRequestWithContext(AppContext.getContext(), 1, "/index.php?vip_c=coretest&vip_a=echo", params, null, callback);
        await(1);

        StubBackend.Req req = last("echo");
        assertEquals("GET", req.method);
        assertEquals("77", req.param("vendorId"));
        assertEquals("vendor a", req.param("userName"));
        assertEquals("tok-1", req.param("token"));
        assertEquals("V077", req.param("vendorCode"));
        assertNull(req.param("sessionId"));
        assertEquals("a b&c", req.param("q"));
        assertEquals("android", req.header("X-App-Type"));
        assertEquals("2.25.0", req.header("X-App-Version"));
        assertTrue(answers.get(1).contains("\"code\":1"));
    }

    @Test
    public void postFormsJoinBaseAndPathAndOnlyRequestAddsSessionFields() {
        Map<String, String> form = new HashMap<String, String>();
        form.put("content", "hello");
        // requestWithBody joins the base URL and path and posts only the given form, with no
        // session fields. request() on the same path adds them.
        HttpRequestHelper.requestWithBody(AppContext.getContext(), 2, AppContext.getBaseUrl(), "/index.php?vip_c=coretest&vip_a=echo", null, form, null, callback);
        await(2);
        StubBackend.Req plain = last("echo");
        assertEquals("POST", plain.method);
        assertEquals("hello", plain.param("content"));
        assertNull(plain.param("token"));

        HttpRequestHelper.request(AppContext.getContext(), 3, "/index.php?vip_c=coretest&vip_a=echo", new HashMap<String, String>(), null, callback);
        await(3);
        StubBackend.Req withSession = last("echo");
        assertEquals("POST", withSession.method);
        assertEquals("tok-1", withSession.param("token"));
        assertEquals("77", withSession.param("vendorId"));
    }

    @Test
    public void errorBodyOfA404IsShownAndUrlsAreBuiltOnceEach() {
        HttpRequestHelper.getRequestWithContext(AppContext.getContext(), 4, "/index.php?vip_c=coretest&vip_a=missing", null, null, callback);
        await(4);
        // A 404 goes to onError with the body's error field as the message, and onSuccess is never
        // called for that tag.
        assertEquals("No such order", errors.get(4));
        assertFalse(answers.containsKey(4));

        Map<String, String> one = new HashMap<String, String>();
        one.put("x", "1");
        // buildUrl adds a ? only when the URL has none, reuses a trailing ?, and appends with &
        // after an existing query.
        assertEquals("/a?x=1", HttpRequestHelper.buildUrl("/a", one));
        assertEquals("/a?x=1", HttpRequestHelper.buildUrl("/a?", one));
        assertEquals("/a?k=v&x=1", HttpRequestHelper.buildUrl("/a?k=v", one));
    }
}
