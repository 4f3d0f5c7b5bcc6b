package com.zalveto.scaleapo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.fragments.HistoryFragment;
import com.zalveto.scaleapo.stub.ApiServer;
import com.zalveto.scaleapo.utilit.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app against the API stand-in on this machine, pointed at it by the server setting.
 */
public final class AppHarness {

    public static ApiServer server;

    private static final ExecutorService requests = Executors.newCachedThreadPool();
    private static final AtomicInteger pending = new AtomicInteger();

    /** The port of the server setting, chosen once a run. */
    public static int port() throws Exception {
        if (System.getProperty("scaleapo.api_url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("scaleapo.api_url", "http://127.0.0.1:" + socket.getLocalPort() + ApiServer.PATH);
            }
        }
        return Integer.parseInt(System.getProperty("scaleapo.api_url").replaceAll(".*:(\\d+)/.*", "$1"));
    }

    /**
     * An empty server, and the app's singletons made anew for this test's application: Robolectric
     * keeps the app's static fields from one test to the next.
     */
    public static void reset() throws Exception {
        if (server != null) server.stop();
        server = ApiServer.start(port());
        for (Class<?> c : new Class<?>[]{Storage.class, LocationManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the app's requests run on real threads, counted, so that settle() can wait for them
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            requests.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        Storage.getInstance(RuntimeEnvironment.getApplication());
        LocationManager.getInstance(RuntimeEnvironment.getApplication());
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The device's position, as its GPS reports it. */
    public static void at(MainActivity activity, double latitude, double longitude) {
        Location position = new Location(android.location.LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        shadowOf((android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
    }

    /** A check-in as the user sends it: the mark's button, the comment, send. */
    public static void checkin(MainActivity activity, int button, String comment) {
        activity.findViewById(button).performClick();
        ((EditText) activity.findViewById(R.id.etComment)).setText(comment);
        activity.findViewById(R.id.bCheckinSend).performClick();
        settle();
    }

    /** History pulled to refresh, which reloads 1500 ms after the gesture. */
    public static void refreshHistory(MainActivity activity) {
        page(activity, HistoryFragment.class).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle();
    }

    /** Runs the main looper until every request has answered and its callback has run. */
    public static void settle() {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("requests did not end");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
