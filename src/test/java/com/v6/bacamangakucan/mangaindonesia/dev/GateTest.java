package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 the verification gate and J2 the server choice. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("getmaids", Context.MODE_PRIVATE);
    }

    @Test
    public void wrongAndEmptyWordsStayAndTheWordOpensTheApp() {
        verif_awal gate = Robolectric.buildActivity(verif_awal.class).setup().get();
        EditText word = gate.findViewById(R.id.veri);
        Button button = gate.findViewById(R.id.button1);

        word.setText("  ");
        button.performClick();
        assertEquals("Password tidak cocok Kosong", ShadowToast.getTextOfLatestToast());
        word.setText("salah");
        button.performClick();
        assertEquals("Password tidak cocok (gunakan huruf kecil)", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());
        assertNull(prefs().getString("sudahlogina", null));

        word.setText(" Verifikasi.Example ");
        button.performClick();
        assertEquals("sudah", prefs().getString("sudahlogina", null));
        Support.started(gate, buka_awal.class);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void verifiedUserSkipsTheGate() {
        prefs().edit().putString("sudahlogina", "sudah").commit();
        verif_awal gate = Robolectric.buildActivity(verif_awal.class).setup().get();
        Support.started(gate, buka_awal.class);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void eachServerButtonStoresItsPrefixAndOpensSplash() {
        int[] buttons = {R.id.button1, R.id.button2};
        String[] prefixes = {"http://www.", "http://"};
        for (int b = 0; b < 2; b++) {
            buka_awal choice = Robolectric.buildActivity(buka_awal.class).setup().get();
            ((Button) choice.findViewById(buttons[b])).performClick();
            assertEquals(prefixes[b], prefs().getString("server", null));
            Support.started(choice, splash.class);
            assertTrue(choice.isFinishing());
        }
    }

    @Test
    public void noNetworkClosesTheServerChoice() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        buka_awal choice = Robolectric.buildActivity(buka_awal.class).setup().get();
        assertTrue(choice.isFinishing());
    }
}
