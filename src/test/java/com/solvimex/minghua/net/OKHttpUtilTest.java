/*
 * Tests OKHttpUtil against an embedded HttpServer bound to a loopback port that the OS picks. The
 * server's handler records each request's method, path with query, body and Content-Type. It can
 * hold its reply until release is counted down, and it answers with the current status and the
 * text "answer to <method>". start() boots a SplashActivity and resets the OKHttpUtil singleton by
 * reflection. Each test then fires a call and pumps the main looper with await until the Answer
 * callback has run.
 */
package com.solvimex.minghua.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.activity.SplashActivity;
import com.solvimex.minghua.alert.LoadingAlert;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

/** OKHttpUtil against a local server, answers delivered through the main looper. */
@RunWith(RobolectricTestRunner.class)
public class OKHttpUtilTest {
    /**
     * A copy-on-write list because server pool threads add entries while the test thread reads and
     * clears it.
     */
    private final List<List<String>> requests = new CopyOnWriteArrayList<>(); // method, path+query, body, content type
    /**
     * One-shot gate: once a test or stop() counts it down, every held request and any later one
     * answers at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Volatile because the handler reads it on a server pool thread.
     */
    private volatile boolean hold;
    private volatile int status = 200;
    private ExecutorService pool;
    private HttpServer server;
    private String url;
    private Base activity;
    private OKHttpUtil http;

    /** Records what the callback got and on which thread. */
    static class Answer implements HttpRequestCallback {
        /**
         * success or failure is written before thread, so a test that sees thread set through the
         * volatile write also sees the result.
         */
        volatile String success, failure;
        volatile Thread thread;

        @Override public void onSuccess(String json) { success = json; thread = Thread.currentThread(); }
        @Override public void onFailure(String error) { failure = error; thread = Thread.currentThread(); }
    }

    @Before
    public void start() throws Exception {
        pool = Executors.newCachedThreadPool();
        // Port 0 lets the OS choose a free port, which is read back when url is built; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Exchanges run on the cached pool, so a handler waiting on release blocks only its own
        // thread.
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            requests.add(asList(ex.getRequestMethod(), ex.getRequestURI().toString(),
                    new String(ex.getRequestBody().readAllBytes(), UTF_8), ex.getRequestHeaders().getFirst("Content-Type")));
            try {
                // The wait is capped at 10 s even if release is never counted down, and an
                // interrupt from shutdownNow also ends it.
                if (hold) release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] answer = ("answer to " + ex.getRequestMethod()).getBytes(UTF_8);
            ex.sendResponseHeaders(status, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The singleton's Handler and client outlive a test: start each test with a fresh one.
        Field instance = OKHttpUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static field named instance, so getInstance builds a new object for this
        // test.
        instance.set(null, null);
        http = OKHttpUtil.getInstance();
    }

    @After
    public void stop() {
        // Frees any handler still waiting, so stopping the server and the pool does not sit out
        // the 10 s cap.
        release.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs the main looper until done, while OkHttp and the server work on their own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks posted to the main looper, which is where the callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("no answer in 10 s");
            // Gives the OkHttp and server threads time to progress between idles; after 10 s of no
            // result the test fails.
            Thread.sleep(10);
        }
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        // Reads the arguments as key/value pairs, so an odd count throws. Insertion order is kept,
        // so map("x","1","y","2") yields the query "x=1&y=2".
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Lets each table row hold a lambda that issues one call with the given callback.
     */
    interface Send { Call send(Answer a) throws Exception; }

    @Test
    public void eachMethodReachesTheServerAndAnswersOnTheMainThread() throws Exception {
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), "file bytes".getBytes(UTF_8));
        String json = "application/json; charset=utf-8";
        // Each row holds the sender, the expected method, path with query, body, and Content-Type
        // (null when none is sent).
        Object[][] cases = {
                {(Send) a -> http.get(url + "/g", map("x", "1", "y", "2"), null, false, a), "GET", "/g?x=1&y=2", "", null},
                {(Send) a -> http.post(url + "/p", "{\"k\":1}", false, a), "POST", "/p", "{\"k\":1}", json},
                {(Send) a -> http.postNoRetry(url + "/n", "[]", null, false, a), "POST", "/n", "[]", json},
                {(Send) a -> http.postFile(url + "/f", file, false, a), "POST", "/f", "file bytes", "application/octet-stream"},
                {(Send) a -> http.postForm(url + "/form", map("a", "1", "b", "2"), false, a), "POST", "/form", "a=1&b=2",
                        "application/x-www-form-urlencoded"},
                {(Send) a -> http.delete(url + "/d", map("id", "7"), null, false, a), "DELETE", "/d?id=7", "", null},
                {(Send) a -> http.put(url + "/u", map("id", "8"), null, false, a), "PUT", "/u?id=8", "", null},
        };
        for (Object[] c : cases) {
            // Cleared per row so the assertion sees only this row's request.
            requests.clear();
            Answer answer = new Answer();
            ((Send) c[0]).send(answer);
            // Waits on thread rather than on success, because thread is set last for both
            // outcomes.
            await(() -> answer.thread != null);
            // Exactly one request must arrive, with all four recorded fields matching.
            assertEquals(asList(asList(c[1], c[2], c[3], c[4])), requests);
            assertEquals("answer to " + c[1], answer.success);
            assertSame(Looper.getMainLooper().getThread(), answer.thread);
        }
        file.delete();
    }

    @Test
    public void queryParamsAreAppendedToTheUrl() {
        // With no query in the URL the first parameter follows "?"; with an existing one,
        // parameters are appended with "&" in map order; a null map leaves the URL unchanged.
        assertEquals("a?y=2", http.addQueryForUrl("a", map("y", "2")));
        assertEquals("a?x=1&y=2&z=3", http.addQueryForUrl("a?x=1", map("y", "2", "z", "3")));
        assertEquals("a", http.addQueryForUrl("a", null));
    }

    @Test
    public void theLoadingDialogShowsUntilTheAnswer() throws Exception {
        // The reply is held so the loading dialog is still up when it is checked.
        hold = true;
        Answer answer = new Answer();
        http.get(url, true, answer);
        // A recorded request shows the call has started, so the dialog must already be showing.
        await(() -> !requests.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingAlert);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        release.countDown();
        await(() -> answer.thread != null);
        assertEquals("answer to GET", answer.success);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineFailsWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        // With no active network, no Call is returned and the failure has not run yet; it arrives
        // only once the main looper is pumped.
        assertNull(http.post(url, "{}", false, answer));
        assertNull(answer.thread);
        await(() -> answer.thread != null);
        assertEquals("网络异常.", answer.failure);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void anyStatusBut200FailsWithTheBody() throws Exception {
        // 201 also fails: only status 200 counts as success, and the response body is passed to
        // onFailure.
        for (int code : new int[] {201, 401, 500}) {
            status = code;
            Answer answer = new Answer();
            http.get(url, false, answer);
            await(() -> answer.thread != null);
            assertArrayEquals(new String[] {null, "answer to GET"}, new String[] {answer.success, answer.failure});
        }
    }

    @Test
    public void cancelTagCancelsAPendingCall() throws Exception {
        hold = true;
        Answer answer = new Answer();
        Call call = http.get(url, false, answer);
        await(() -> !requests.isEmpty());
        // Cancelling with the activity's tag cancels a call that was made without naming a tag, so
        // the call was tagged with that activity. The callback still runs, with no success.
        http.cancelTag(activity.getTag());
        await(() -> answer.thread != null);
        assertTrue(call.isCanceled());
        assertNull(answer.success);
    }
}
