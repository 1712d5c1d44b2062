/*
 * Robolectric tests that start ActivityMain through its launcher intent and check it through
 * shadows: the language spinner, permission requests, the five-second listen loop tied to the
 * CheckAutoStt box and to the activity lifecycle, appending of recognition results, the copy,
 * delete and share buttons, and the online suggestion task. Each test begins with launch(), which
 * resets the static start counter, builds the activity and drains the main looper. Time is then
 * moved forward with idleFor, so the repeating listen callback runs at known moments.
 * CountingSpeechRecognizer extends the framework shadow only to count startListening calls, and
 * many assertions compare against that count.
 */
package com.LorsaTix.Speech.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.roastarbay.arabic.speechtotext.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityMainTest.CountingSpeechRecognizer.class)
public class ActivityMainTest {

    /** Counts startListening calls, which the framework's shadow does not. */
    @Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
    public static class CountingSpeechRecognizer extends ShadowSpeechRecognizerImpl {
        /**
         * Static so the count is shared by every recognizer instance; launch() sets it back to
         * zero before each test.
         */
        static int starts;

        @Implementation
        protected void startListening(Intent intent) {
            // Counts before delegating so the parent shadow still records the intent that
            // language() later reads.
            starts++;
            super.startListening(intent);
        }
    }

    /**
     * Rebuilt by launch() before each test; controller drives lifecycle steps such as pause,
     * resume and destroy.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private EditText text;
    private CheckBox auto;

    @Before
    public void launch() throws Exception {
        // Reset before the launch so any listening started during creation would be counted;
        // startOpensTheSpeechScreen expects none.
        CountingSpeechRecognizer.starts = 0;
        controller = Launcher.launch();
        activity = controller.get();
        // Runs tasks queued during creation so views and permission requests are settled before
        // any assertion.
        idle();
        // Drops intents started during launch, so getNextStartedActivity in a test returns only
        // what a click started.
        shadowOf(activity).clearNextStartedActivities();
        text = activity.findViewById(R.id.ContentText);
        auto = activity.findViewById(R.id.CheckAutoStt);
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper; delayed callbacks such as the
        // five-second listen need waitSeconds.
        shadowOf(getMainLooper()).idle();
    }

    private static void waitSeconds(int seconds) {
        // Moves the fake clock forward and runs each task that falls due; after speak(),
        // waitSeconds(5) takes starts from 1 to 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Reads the most recently created recognizer, so after a relaunch it refers to the new
        // instance.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private String language() {
        // Only meaningful after a startListening call, since it reads the intent recorded by that
        // call.
        return recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    private void speak() {
        click(R.id.Speak);
    }

    private void click(int id) {
        // performClick runs the listener synchronously, and idle() then flushes anything the
        // listener posted.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startOpensTheSpeechScreen() {
        Spinner spinner = activity.findViewById(R.id.SpinnerLan);
        String[] names = new String[spinner.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = spinner.getItemAtPosition(i).toString();
        }
        // Eight entries in spinner order; position 7, Urdu (Pakistan), is the one
        // choosingALanguageSetsItsCodeAndClearsTheText selects.
        assertEquals(Arrays.asList("Arabic (Kuwait)", "Arabic (Qatar)", "Arabic (UAE)", "Arabic (Morocco)",
                "Arabic (Algeria)", "Arabic (Saudi Arabia)", "Arabic (Egypt)", "Urdu (Pakistan)"), Arrays.asList(names));
        // Checks only that a custom typeface replaced the default, not which one.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        for (int id : new int[]{R.id.toolbar, R.id.Speak, R.id.btn_copy, R.id.btn_delete, R.id.btn_share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertFalse(auto.isChecked());
        LinearLayout banner = activity.findViewById(R.id.ad_parent_index);
        // Only the AdView's presence as the container's first child is checked, not any loaded ad.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted, all three permissions are requested together under PERMISSIONS_ID.
        assertEquals(ActivityMain.PERMISSIONS_ID, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Launching alone must not start listening; that begins only with Speak or the auto box.
        assertEquals(0, CountingSpeechRecognizer.starts);
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() throws Exception {
        // Granting two of the three permissions leaves READ_EXTERNAL_STORAGE as the only one the
        // new launch is expected to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second launch is needed because the first one asked for permissions before this grant.
        ActivityMain second = Launcher.<ActivityMain>launch().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(second).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void choosingALanguageSetsItsCodeAndClearsTheText() {
        // The first session records the default language, position 0, Arabic (Kuwait), as ar-KW.
        speak();
        assertEquals("ar-KW", language());
        assertEquals(activity.getPackageName(),
                recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE));

        text.setText("earlier words");
        ((Spinner) activity.findViewById(R.id.SpinnerLan)).setSelection(7);
        idle();
        assertEquals("", text.getText().toString());
        waitSeconds(5);
        assertEquals("ur-PK", language());
    }

    private static Bundle results(String... hypotheses) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(hypotheses)));
        return results;
    }

    @Test
    public void speakTicksAutoAndListensEveryFiveSeconds() {
        speak();
        // Speak also ticks the auto box, which starts the repeating loop.
        assertTrue(auto.isChecked());
        assertEquals(1, CountingSpeechRecognizer.starts);
        waitSeconds(5);
        assertEquals(2, CountingSpeechRecognizer.starts);

        // While paused the loop must not fire, even across 10 seconds, which is two periods.
        controller.pause();
        waitSeconds(10);
        assertEquals(2, CountingSpeechRecognizer.starts);
        // Resuming starts a session at once, taking starts from 2 to 3.
        controller.resume();
        idle();
        assertEquals(3, CountingSpeechRecognizer.starts);
        // Even with a session marked ready, pause and resume still start listening again, taking
        // starts from 3 to 4.
        recognizer().triggerOnReadyForSpeech(new Bundle());
        controller.pause().resume();
        idle();
        assertEquals(4, CountingSpeechRecognizer.starts);
    }

    @Test
    public void autoListensOnlyWithANetworkUntilUnticked() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network stands for no connection; the earlier info is kept so it can be
        // restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Ticking without a network is refused: the box is unticked again, a toast appears and
        // nothing starts even after 5 seconds.
        click(R.id.CheckAutoStt);
        assertFalse(auto.isChecked());
        assertEquals("No Internet connected", ShadowToast.getTextOfLatestToast());
        waitSeconds(5);
        assertEquals(0, CountingSpeechRecognizer.starts);

        // With the network back, ticking starts listening at once, taking starts from 0 to 1.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.CheckAutoStt);
        assertTrue(auto.isChecked());
        assertEquals(1, CountingSpeechRecognizer.starts);
        // Unticking stops the loop, and a late result must not restart it, so starts stays 1 after
        // 10 seconds.
        click(R.id.CheckAutoStt);
        recognizer().triggerOnResults(results("alikum"));
        waitSeconds(10);
        assertEquals(1, CountingSpeechRecognizer.starts);
    }

    @Test
    public void recognitionAddsResultsAndTheLoopWaitsForTheSession() {
        TextView hint = activity.findViewById(R.id.speak_hint);
        speak();
        // Ready for speech hides the hint and marks a session as active, so the five-second tick
        // skips and starts stays 1.
        recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        waitSeconds(5);
        assertEquals(1, CountingSpeechRecognizer.starts);

        // Results append only the first hypothesis after a space, "salam" becoming "salam alikum";
        // "other" is ignored.
        text.setText("salam");
        recognizer().triggerOnResults(results("alikum", "other"));
        idle();
        assertEquals("salam alikum", text.getText().toString());
        // A result also ends the session and starts the next one at once, taking starts from 1 to
        // 2.
        assertEquals(2, CountingSpeechRecognizer.starts);

        // End of speech shows the hint again and frees the loop, so the next tick takes starts
        // from 2 to 3.
        recognizer().triggerOnEndOfSpeech();
        assertEquals(View.VISIBLE, hint.getVisibility());
        waitSeconds(5);
        assertEquals(3, CountingSpeechRecognizer.starts);

        recognizer().triggerOnReadyForSpeech(new Bundle());
        // An error such as ERROR_NO_MATCH also ends the session: the hint shows and the tick takes
        // starts from 3 to 4.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.VISIBLE, hint.getVisibility());
        waitSeconds(5);
        assertEquals(4, CountingSpeechRecognizer.starts);
    }

    @Test
    public void copyOpensTheMenuAndCopiesTheText() {
        speak();
        text.setText("salam");
        // Copy unticks auto, opens Menu_Activity, puts the text on the clipboard and shows a
        // toast; starts is still 1 after 10 seconds, so the loop stopped.
        click(R.id.btn_copy);
        assertFalse(auto.isChecked());
        assertEquals(Menu_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("salam", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy text", ShadowToast.getTextOfLatestToast());
        waitSeconds(10);
        assertEquals(1, CountingSpeechRecognizer.starts);
    }

    @Test
    public void deleteClearsTheText() {
        speak();
        text.setText("salam");
        // Delete also unticks auto and empties the text, and the null check shows it raises no
        // toast.
        click(R.id.btn_delete);
        assertFalse(auto.isChecked());
        assertEquals("", text.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheTextToOtherApps() {
        // No speak() here, because sharing needs no recognition session.
        text.setText("salam");
        click(R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share text to..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ACTION_SEND text/plain intent that carries the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("salam", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyDeleteAndShareNeedText() {
        // Whitespace counts as no text: each button shows "No text found", starts nothing and
        // leaves the text as it was.
        text.setText("   ");
        for (int id : new int[]{R.id.btn_copy, R.id.btn_delete, R.id.btn_share}) {
            // Reset so each pass reads only the toast from its own click.
            ShadowToast.reset();
            click(id);
            assertEquals("No text found", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("   ", text.getText().toString());
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying blank text must also leave the clipboard empty.
        assertFalse(clipboard.hasPrimaryClip());
    }

    private void suggest(String url) {
        // The paused executor holds the task's background work until runAll, which finishes it
        // before idle() delivers the result on the main looper.
        PausedExecutorService worker = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        // GoogleTransaltor is an inner class, so it is created on this activity instance and
        // writes into its text field.
        activity.new GoogleTransaltor().execute(url);
        worker.runAll();
        idle();
    }

    @Test
    public void onlineSuggestionPutsTheFirstSuggestionInTheText() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // An array, so the handler lambda reads a body that the test can swap between requests.
        String[] body = {"[\"SUCCESS\",[[\"salam\",[\"first\",\"second\"]]]]"};
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            suggest(url);
            // From this body, the first suggestion of the first entry, "first", replaces the text.
            assertEquals("first", text.getText().toString());

            text.setText("kept");
            // A body that is an object instead of the expected array leaves the text unchanged.
            body[0] = "{\"SUCCESS\":\"first\"}";
            suggest(url);
            assertEquals("kept", text.getText().toString());
        } finally {
            server.stop(0);
        }
        // After the server stops, the request fails and the text still reads "kept".
        suggest(url);
        assertEquals("kept", text.getText().toString());
    }

    @Test
    public void menuScreenOpensFromCopyAndBackReturns() {
        text.setText("salam");
        click(R.id.btn_copy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent started by copy is replayed to build Menu_Activity, and the first child of
        // its content view shows the app name.
        Menu_Activity menu = Robolectric.buildActivity(Menu_Activity.class, intent).setup().get();
        TextView heading = (TextView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), heading.getText().toString());
        // Back finishes the menu screen.
        menu.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void closeStopsTheLoopAndTheRecognizer() {
        speak();
        // Full teardown must destroy the recognizer and cancel the loop, so starts stays 1 even
        // after 10 seconds.
        controller.pause().stop().destroy();
        assertTrue(recognizer().isDestroyed());
        waitSeconds(10);
        assertEquals(1, CountingSpeechRecognizer.starts);
    }
}
