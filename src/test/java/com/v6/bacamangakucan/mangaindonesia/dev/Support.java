package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import catalogue.CatalogueServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared by the tests: the catalogue stand-in behind the proxy, and idling the main looper. */
final class Support {

    private Support() {
    }

    /** Starts the stand-in on a free port and points the app's HTTP at it. */
    static CatalogueServer startServer() throws IOException {
        CatalogueServer server = CatalogueServer.start(0, Paths.get("stubs/catalogue"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        return server;
    }

    /** Picks the first server on buka_awal and runs splash until it hands over, as the app starts. */
    static splash loadCatalogue() {
        buka_awal choice = Robolectric.buildActivity(buka_awal.class).setup().get();
        ((Button) choice.findViewById(R.id.button1)).performClick();
        splash s = open(choice, splash.class);
        idleUntil(s::isFinishing);
        return s;
    }

    /** Runs the main looper (and its clock, for layout passes) until done holds, for at most about ten seconds. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent the activity started last, checked to open the expected screen. */
    static Intent started(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the screen that from started, as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The row at position of an adapter view, laid out as the list shows it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
