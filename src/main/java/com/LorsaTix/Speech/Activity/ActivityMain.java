/*
 * Turns speech into text on one screen: the user picks a language from a spinner, and each best
 * SpeechRecognizer result is appended to an edit text. A Handler runnable and a checkbox form an
 * auto-listen loop: ticking the box posts the runnable, which starts a session whenever
 * IsSttActive is false and reposts itself every 5 seconds, while the listener sets IsSttActive on
 * ready and clears it on end and error. The copy, delete and share buttons each stop the loop
 * before acting on the text. getLangCode writes the chosen locale code into the one recognizer
 * intent that every session reuses. A separate path downloads a JSON suggestion file to private
 * storage, reads it back and puts one word into the text box.
 */
package com.LorsaTix.Speech.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.LorsaTix.Speech.Ads.BannerAds;
import com.LorsaTix.Speech.Ads.InterstialClass;
import com.LorsaTix.Speech.Ads.LoadIntersitialads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.roastarbay.arabic.speechtotext.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles clicks for the copy, delete and share buttons itself; InitializeViews registers this
 * activity on those three views.
 */
public class ActivityMain extends BannerAds implements View.OnClickListener {
    public static InterstialClass mInterstialClass;
    public LoadIntersitialads mInterstitial;
    public AdRequest adRequest;
    /**
     * Rebuilt on every onResume with the admob_full unit and loaded there, separately from
     * mInterstitialAd.
     */
    public InterstitialAd interstitialAd;
    /**
     * Request code sent with the permission request built in checkAndRequestPermissions.
     */
    public static final int PERMISSIONS_ID = 741;
    public ImageView copy_click;
    public ImageView share_click;
    public AlertDialog alertDialog;
    private int mAdCount = 0;
    private Toolbar toolbar;
    private TextView Title;
    /**
     * Hint view that is shown while no session is listening and hidden from onReadyForSpeech until
     * the session ends or fails.
     */
    private TextView speak;
    private Animation zoom_in_and_out_fast;

    private Spinner SpinnerLan;

    /**
     * Auto-listen switch; onResults and onResume read its checked state to decide whether
     * listening continues.
     */
    private CheckBox CheckAutoStt;
    public ImageView delete_click;

    /**
     * Holds the accumulated transcript that copy, delete and share act on.
     */
    private EditText ContentText;

    private EditText ContentText1;

    /**
     * One intent shared by every startListening call; getLangCode overwrites its EXTRA_LANGUAGE,
     * so a language change takes effect at the next session.
     */
    private Intent mSpeechRecognizerIntent;
    private SpeechRecognizer mSpeechRecognizer;
    private String content;
    private EditText ct;
    /**
     * Starts out null and is replaced only when getLangCode finds a matching language name.
     */
    private String LangCode;
    private String LangName;
    private int LangPosition;
    private boolean LangLastPosition;

    /**
     * Created on the thread that builds the activity, so the runnable and its reposts run on the
     * UI thread next to the recognizer callbacks.
     */
    private Handler handler = new Handler();
    // restarts listening every 5 seconds while no recognition is active
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A tick that falls inside a live session does nothing, so the loop only starts
                // sessions in the gaps between them.
                if (!IsSttActive) {
                    try {
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposts whether or not a session was started, so the loop keeps ticking until
            // removeCallbacks clears it.
            handler.postDelayed(runnable, 5000L);
        }
    };
    /**
     * True from onReadyForSpeech until onEndOfSpeech, onError or onPause clears it; the runnable
     * reads it to avoid starting a second session.
     */
    private boolean IsSttActive;

    private int activity_menu;
    private String lang_name;
    private PopupMenu popup;
    /**
     * Loaded on each Speak press and shown by adinterstial after a copy.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        ImageButton start = findViewById(R.id.Speak);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setChecked does not fire the checkbox click listener, so the network check there
                // is skipped and the loop is posted directly here.
                CheckAutoStt.setChecked(true);
                handler.post(runnable);
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .build());
            }
        });

        mInterstitial = new LoadIntersitialads(this);
        super.showAdd(this, findViewById(R.id.ad_parent_index), false);
        // Must run before anything below, because CheckAutoStt, SpinnerLan and ContentText are
        // only assigned inside InitializeViews.
        InitializeViews();
        // The permission prompt is asynchronous; recognizer setup below goes ahead without waiting
        // for the answer.
        checkAndRequestPermissions();

        try {
            // Any exception while building the recognizer, its intent or its listener is printed
            // and onCreate carries on with the remaining setup.
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // LangCode is still null at this point; getLangCode replaces this extra once the
            // spinner reports its selection.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LangCode);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());


            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only for user taps: ticking starts the loop when a network is up, otherwise the
        // tick is undone and a toast is shown.
        CheckAutoStt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (CheckAutoStt.isChecked()) {


                        if (isInternetOn()) {
                            handler.post(runnable);

                        } else {

                            CheckAutoStt.setChecked(false);
                            Toast.makeText(getApplicationContext(), "No Internet connected", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Removing pending ticks does not cancel a session already running; since
                        // onResults restarts only while the box is ticked, listening stops after
                        // the current result.
                        handler.removeCallbacks(runnable);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fills the spinner adapter before its selection listener is attached below.
        LanguagesList();

        SpinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Every language change clears non-blank text, so words recognised in different
                // languages are not mixed in one transcript.
                if (!ContentText.getText().toString().trim().equals(""))
                    ContentText.getText().clear();

                // When the flag is set, the position the event reports is ignored: the spinner is
                // forced back to LangPosition and the flag is cleared. Example: LangPosition 3 and
                // a tap on 5 leave LangName as item 3, and a later event for position 3 takes the
                // else branch and keeps 3.
                if (LangLastPosition) {
                    LangName = adapterView.getItemAtPosition(LangPosition).toString();

                    SpinnerLan.setSelection(LangPosition);
                    LangLastPosition = false;

                } else {
                    LangName = adapterView.getItemAtPosition(i).toString();
                    LangPosition = i;

                }
                // Turns the chosen display name into a locale code and pushes it into the shared
                // intent.
                getLangCode();
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    /**
     * Builds the eight spinner entries, seven Arabic regions and Urdu; list order is position
     * order, so position 0, the spinner's initial selection, is the Kuwait entry.
     */
    public void LanguagesList() {

        List<String> languageNames = new ArrayList<>();

        languageNames.add(getResources().getString(R.string.arabic_kuwait_name));
        languageNames.add(getResources().getString(R.string.arabic_qatar_name));
        languageNames.add(getResources().getString(R.string.arabic_uae_name));
        languageNames.add(getResources().getString(R.string.arabic_morocco_name));
        languageNames.add(getResources().getString(R.string.arabic_algeria_name));
        languageNames.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        languageNames.add(getResources().getString(R.string.arabic_egypt_name));
        languageNames.add(getResources().getString(R.string.urdu_name));


        // spinner_item lays out the closed spinner, while the dropdown rows use the layout set on
        // the next line.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityMain.this, R.layout.spinner_item, languageNames);

        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


        SpinnerLan.setAdapter(dataAdapter);


    }


    /**
     * Compares LangName with each name string resource in turn and, at the first match, copies the
     * paired code resource into LangCode; with no match LangCode keeps its previous value.
     * Example: selecting position 6 gives arabic_egypt_name, so LangCode becomes
     * arabic_egypt_code. Exceptions, such as a null LangName, are caught and printed.
     */
    public void getLangCode() {

        try {
            if (LangName.equals(getResources().getString(R.string.afrikaans_name))) {
                LangCode = getResources().getString(R.string.afrikaans_code);
            } else if (LangName.equals(getResources().getString(R.string.hindi_name))) {
                LangCode = getResources().getString(R.string.hindi);
            } else if (LangName.equals(getResources().getString(R.string.tamil_name))) {
                LangCode = getResources().getString(R.string.tamil);
            } else if (LangName.equals(getResources().getString(R.string.basque_name))) {
                LangCode = getResources().getString(R.string.basque_code);
            } else if (LangName.equals(getResources().getString(R.string.bulgarian_name))) {
                LangCode = getResources().getString(R.string.bulgarian_code);
            } else if (LangName.equals(getResources().getString(R.string.catalan_name))) {
                LangCode = getResources().getString(R.string.catalan_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                LangCode = getResources().getString(R.string.arabic_egypt_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                LangCode = getResources().getString(R.string.arabic_kuwait_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                LangCode = getResources().getString(R.string.arabic_qatar_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_uae_name))) {
                LangCode = getResources().getString(R.string.arabic_uae_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                LangCode = getResources().getString(R.string.arabic_morocco_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                LangCode = getResources().getString(R.string.arabic_algeria_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                LangCode = getResources().getString(R.string.arabic_saudi_arabia_code);
            } else if (LangName.equals(getResources().getString(R.string.urdu_name))) {
                LangCode = getResources().getString(R.string.urdu_code);
            } else if (LangName.equals(getResources().getString(R.string.czech_name))) {
                LangCode = getResources().getString(R.string.czech_code);
            } else if (LangName.equals(getResources().getString(R.string.dutch_name))) {
                LangCode = getResources().getString(R.string.dutch_code);
            } else if (LangName.equals(getResources().getString(R.string.english_australia_name))) {
                LangCode = getResources().getString(R.string.english_australia_code);
            } else if (LangName.equals(getResources().getString(R.string.english_india_name))) {
                LangCode = getResources().getString(R.string.english_india_code);
            } else if (LangName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                LangCode = getResources().getString(R.string.english_new_zealand_code);
            } else if (LangName.equals(getResources().getString(R.string.english_south_frica_name))) {
                LangCode = getResources().getString(R.string.english_south_frica_code);
            } else if (LangName.equals(getResources().getString(R.string.english_uk_name))) {
                LangCode = getResources().getString(R.string.english_uk_code);
            } else if (LangName.equals(getResources().getString(R.string.english_us_name))) {
                LangCode = getResources().getString(R.string.english_us_code);
            } else if (LangName.equals(getResources().getString(R.string.finnish_name))) {
                LangCode = getResources().getString(R.string.finnish_code);
            } else if (LangName.equals(getResources().getString(R.string.french_name))) {
                LangCode = getResources().getString(R.string.french_code);
            } else if (LangName.equals(getResources().getString(R.string.galician_name))) {
                LangCode = getResources().getString(R.string.galician_code);
            } else if (LangName.equals(getResources().getString(R.string.german_name))) {
                LangCode = getResources().getString(R.string.german_code);
            } else if (LangName.equals(getResources().getString(R.string.hebrew_name))) {
                LangCode = getResources().getString(R.string.hebrew_code);
            } else if (LangName.equals(getResources().getString(R.string.hungarian_name))) {
                LangCode = getResources().getString(R.string.hungarian_code);
            } else if (LangName.equals(getResources().getString(R.string.icelandic_name))) {
                LangCode = getResources().getString(R.string.icelandic_code);
            } else if (LangName.equals(getResources().getString(R.string.italian_name))) {
                LangCode = getResources().getString(R.string.italian_code);

            } else if (LangName.equals(getResources().getString(R.string.indonesian_name))) {
                LangCode = getResources().getString(R.string.indonesian_code);
            } else if (LangName.equals(getResources().getString(R.string.japanese_name))) {
                LangCode = getResources().getString(R.string.japanese_code);
            } else if (LangName.equals(getResources().getString(R.string.korean_name))) {
                LangCode = getResources().getString(R.string.korean_code);
            } else if (LangName.equals(getResources().getString(R.string.latin_name))) {
                LangCode = getResources().getString(R.string.latin_code);
            } else if (LangName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                LangCode = getResources().getString(R.string.mandarin_chinese_code);
            } else if (LangName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                LangCode = getResources().getString(R.string.traditional_taiwan_code);
            } else if (LangName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                LangCode = getResources().getString(R.string.simplified_hong_kong_code);
            } else if (LangName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                LangCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);
            } else if (LangName.equals(getResources().getString(R.string.malaysian_name))) {
                LangCode = getResources().getString(R.string.malaysian_code);
            } else if (LangName.equals(getResources().getString(R.string.norwegian_name))) {
                LangCode = getResources().getString(R.string.norwegian_code);
            } else if (LangName.equals(getResources().getString(R.string.polish_name))) {
                LangCode = getResources().getString(R.string.polish_code);
            } else if (LangName.equals(getResources().getString(R.string.portuguese_name))) {
                LangCode = getResources().getString(R.string.portuguese_code);
            } else if (LangName.equals(getResources().getString(R.string.romanian_name))) {
                LangCode = getResources().getString(R.string.romanian_code);
            } else if (LangName.equals(getResources().getString(R.string.russian_name))) {
                LangCode = getResources().getString(R.string.russian_code);
            } else if (LangName.equals(getResources().getString(R.string.serbian_name))) {
                LangCode = getResources().getString(R.string.serbian_code);
            } else if (LangName.equals(getResources().getString(R.string.slovak_name))) {
                LangCode = getResources().getString(R.string.slovak_code);
            } else if (LangName.equals(getResources().getString(R.string.turkish_name))) {
                LangCode = getResources().getString(R.string.turkish_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_spain_name))) {
                LangCode = getResources().getString(R.string.spanish_spain_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_us_name))) {
                LangCode = getResources().getString(R.string.spanish_us_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                LangCode = getResources().getString(R.string.spanish_argentina_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                LangCode = getResources().getString(R.string.spanish_bolivia_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                LangCode = getResources().getString(R.string.spanish_domi_repub_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                LangCode = getResources().getString(R.string.spanish_ecuador_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                LangCode = getResources().getString(R.string.spanish_el_salvador_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                LangCode = getResources().getString(R.string.spanish_guatemala_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                LangCode = getResources().getString(R.string.spanish_honduras_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                LangCode = getResources().getString(R.string.spanish_mexico_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                LangCode = getResources().getString(R.string.spanish_nicaragua_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_panama_name))) {
                LangCode = getResources().getString(R.string.spanish_panama_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                LangCode = getResources().getString(R.string.spanish_paraguay_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_peru_name))) {
                LangCode = getResources().getString(R.string.spanish_peru_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                LangCode = getResources().getString(R.string.spanish_puerto_rico_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                LangCode = getResources().getString(R.string.spanish_uruguay_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                LangCode = getResources().getString(R.string.spanish_venezuela_code);
            } else if (LangName.equals(getResources().getString(R.string.swedish_name))) {
                LangCode = getResources().getString(R.string.swedish_code);
            } else if (LangName.equals(getResources().getString(R.string.zulu_name))) {
                LangCode = getResources().getString(R.string.zulu_code);
            }

            // Writes the code into the shared intent; a session already listening keeps its old
            // language, and the next startListening uses the new one.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LangCode);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Creates and loads a fresh interstitial on every resume; load failures are swallowed so
     * resuming goes on.
     */
    @Override
    public void onResume() {
        interstitialAd = new InterstitialAd(ActivityMain.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
        // Picks auto listening up again after onPause stopped it.
        if (CheckAutoStt.isChecked())
            handler.post(runnable);

        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // No listening in the background: the loop and the running session stop until onResume.
        handler.removeCallbacks(runnable);
        // cancel drops the current session without delivering its result, and IsSttActive is
        // cleared here so the first tick after onResume can start a new one.
        mSpeechRecognizer.cancel();
        IsSttActive = false;
    }


    /**
     * Each release step has its own try, so a failure removing callbacks does not skip destroying
     * the recognizer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loop before the recognizer is destroyed, so no later tick calls startListening
        // on a destroyed recognizer.
        try {

            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            mSpeechRecognizer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocking call: downloads fileURL to private storage, reads it back and parses it as a JSON
     * array, expecting element 1 to hold an array whose first entry is itself an array. Only the
     * second value of that inner entry is used. A failed download leaves the text unchanged; a
     * top-level array of fewer than two elements makes getJSONArray(1) throw JSONException, which
     * is caught and printed.
     */
    public void goForOnlineSuggetions(String fileURL) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the network and disk calls below are not flagged when this runs on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (downloadFile(fileURL)) {

            // readTxtFile joins lines without separators, which leaves JSON content intact.
            String logdata = readTxtFile();
            try {


                JSONArray jsonArray = new JSONArray(logdata);
                if (jsonArray.length() > 0) {
                    JSONArray entries = jsonArray.getJSONArray(1);
                    JSONArray firstEntry = entries.getJSONArray(0);
                    // Only indexes 0 and 1 do work; the loop breaks at index 2, so longer entries
                    // are never walked in full.
                    for (int j = 0; j < firstEntry.length(); j++) {
                        if (j == 0) {

                            String TargetWord = firstEntry.getString(j) + entries.get(j).toString();

                        } else if (j == 1) {
                            String records = firstEntry.getString(j);

                            // Example: a value printed as ["hello","help"] loses its brackets and
                            // quotes to give hello,help, and the first comma piece, hello, is
                            // used.
                            String strNoBrackets = records.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\\"", "");
                            String[] strKeys = strNoBrackets.split(",");
                            for (int k = 0; k < strKeys.length; k++) {
                                if (k == 0) {
                                    String TargetWord = strKeys[k];
                                    Log.e("TargetWord", j + "=" + TargetWord);

                                    // Replaces the whole transcript with the word, unlike
                                    // onResults, which appends.
                                    ContentText.setText(TargetWord);
                                }
                            }
                        } else {

                            break;
                        }
                    }
                }
            } catch (final JSONException e) {

                e.printStackTrace();
            }


        }
    }

    /**
     * Copies the response body in 5 KiB chunks into text.txt inside the private directory that
     * getDir returns for "filesdir", with a 10 second connect and 5 second read timeout. Returns
     * true once the stream is copied and closed; any exception is logged and gives false.
     */
    public boolean downloadFile(String fileURL) {

        try {
            URL url = new URL(fileURL);
            URLConnection connection = url.openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);
            InputStream inputStream = connection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 5 * 1024);
            String path = getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt";


            File file = new File(path);

            // Any earlier download is removed so the new file starts empty.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] data = new byte[5 * 1024];
            int count = 0;
            // read returns -1 at end of stream; each pass writes only the count bytes actually
            // read, so a short final chunk adds no stale bytes.
            while ((count = bufferedInputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exce", e.toString());
            return false;
        }
    }


    /**
     * Reads the file downloadFile writes, line by line, and returns the lines joined with no
     * separator; an empty file yields an empty string.
     */
    public String readTxtFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String buf = "";
        String str = "";
        try {
            while ((buf = reader.readLine()) != null) {
                str += buf;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Dispatches by view id. Each button first stops auto listening and rejects text that is empty
     * after trimming with a "No text found" toast.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_copy:


                // Unticking in code does not fire the checkbox listener, so the pending ticks must
                // be removed here as well.
                CheckAutoStt.setChecked(false);
                handler.removeCallbacks(runnable);

                if (ContentText.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "No text found", Toast.LENGTH_SHORT).show();

                } else {
                    // Opens Menu_Activity, shows the interstitial and then copies the text, in
                    // that order.
                    Intent intent = new Intent(ActivityMain.this, Menu_Activity.class);
                    startActivity(intent);

                    adinterstial();

                    setClipboard(getApplicationContext(), ContentText.getText().toString());
                }
                break;


            case R.id.btn_delete:
                CheckAutoStt.setChecked(false);
                handler.removeCallbacks(runnable);

                if (ContentText.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "No text found", Toast.LENGTH_SHORT).show();

                } else {

                    // Clears the editable in place, so the view and its typeface stay as set.
                    ContentText.getText().clear();
                }

                break;

            case R.id.btn_share:
                handler.removeCallbacks(runnable);
                CheckAutoStt.setChecked(false);

                if (ContentText.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "No text found", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // Plain text share; the chooser lets the user pick any app that accepts
                        // ACTION_SEND.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, ContentText.getText().toString());
                        sendIntent.setType("text/plain");
                        // Exceptions from starting the chooser are caught and printed, so a failed
                        // share leaves the text untouched.
                        startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


        }
    }

    /**
     * Uses the older text ClipboardManager below API 11 and a labelled ClipData from API 11 on;
     * the toast is shown on either path.
     */
    private void setClipboard(Context context, String text) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(getApplicationContext(), "Copy text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no active network or it is not connected or not available; it
     * checks link state only, not whether any server can be reached.
     */
    public boolean isInternetOn() {
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        if (activeNetwork == null || !activeNetwork.isConnected() || !activeNetwork.isAvailable()) {
            return false;
        } else
            return true;
    }


    /**
     * Only the ready, end, error and results callbacks do work; the first three keep IsSttActive
     * and the hint visibility in step, which the runnable relies on.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {


        }

        @Override
        public void onEndOfSpeech() {
            try {
                // Clearing the flag lets the next 5 second tick start a new session while the box
                // is ticked.
                IsSttActive = false;
                speak.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int error) {
            try {
                // Clears the flag whatever the error code, so a timeout or no-match result does
                // not stop the loop; the next tick retries.
                speak.setVisibility(View.VISIBLE);

                IsSttActive = false;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onReadyForSpeech(Bundle params) {

            try {
                // The hint hides while the recognizer is ready for speech and returns when the
                // session ends or fails.
                speak.setVisibility(View.INVISIBLE);
                IsSttActive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResults(Bundle results) {

            try {
                // Appends the top-ranked hypothesis after a space. Example: text hello plus result
                // world gives hello world; on an empty box the text begins with a space. An empty
                // result list throws, which is caught, and no restart follows.
                content = ContentText.getText().toString() + " " + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                ContentText.setText(content);
                // While auto listening is ticked, listening restarts straight away after each
                // result, without waiting for the 5 second runnable.
                if (CheckAutoStt.isChecked())
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }
    }


    /**
     * Gathers whichever of the microphone and two storage permissions are not granted and asks for
     * them in one request. Returns true only when none were missing, and false once a request has
     * been sent.
     */
    private boolean checkAndRequestPermissions() {
        int myaudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (myaudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is converted to an array sized to its entries, so only missing permissions
            // are requested.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_ID);
            return false;
        }
        return true;
    }

    //đây là nơi để gán ánh xạ
    public void InitializeViews() {
        //font
        Typeface myfont = Typeface.createFromAsset(getAssets(), "tradi.ttf");
        // Assigns the fields the rest of the activity uses; onCreate calls this before any
        // listener or adapter touches them.
        SpinnerLan = findViewById(R.id.SpinnerLan);
        CheckAutoStt = findViewById(R.id.CheckAutoStt);
        ContentText = findViewById(R.id.ContentText);
        toolbar = findViewById(R.id.toolbar);
        speak = findViewById(R.id.speak_hint);
        copy_click = findViewById(R.id.btn_copy);
        delete_click = findViewById(R.id.btn_delete);
        share_click = findViewById(R.id.btn_share);
        // The activity itself handles these three clicks through its onClick switch.
        copy_click.setOnClickListener(this);
        delete_click.setOnClickListener(this);
        share_click.setOnClickListener(this);
        ContentText.setTypeface(myfont);
        // Long press is turned off on the transcript, so the system text selection menu does not
        // open from a long press.
        ContentText.setLongClickable(false);
        zoom_in_and_out_fast = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);

    }

    /**
     * Runs goForOnlineSuggetions on the AsyncTask worker thread with params[0] as the URL; any
     * exception is kept in the exception field.
     */
    public class GoogleTransaltor extends AsyncTask<String, String, String> {

        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                goForOnlineSuggetions(params[0]);


            } catch (Exception e) {
                this.exception = e;

            }
            // Always returns null, so onPostExecute receives null and does nothing with it.
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }

    }

    /**
     * Shows mInterstitialAd, the ad loaded on each Speak press, not the one created in onResume.
     */
    public void adinterstial() {
        mInterstitialAd.show();
    }

    /**
     * Builds a fresh request and loads it into mInterstitialAd; the local adRequest hides the
     * field of the same name.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
