package com.brivivio.call.and.sms.announcer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import com.brivivio.call.and.sms.announcer.classes.TTSLanguage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TreeMap;

/**
 * Application state shared by all screens: the interstitial ad, the stored app and TTS language
 * choices, and the flag that tells the main screen to restart after an app language change.
 */
public class MyApplication extends Application {

    private static final String PREFS = "settings";
    private static final String KEY_TTS_LANGUAGE = "tts_language";
    private static final String KEY_TTS_LANGUAGE_STATUS = "tts_language_status";
    private static final String KEY_LANGUAGE_INDEX = "language_index";

    private InterstitialAd interstitial;
    private boolean languageUpdated = false;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitial = new InterstitialAd(this);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 0 lets MainActivity pick the TTS language from the device locale; 1 is a manual pick. */
    public int getTTSLanguageStatus(Context context) {
        return prefs(context).getInt(KEY_TTS_LANGUAGE_STATUS, 0);
    }

    public void setTTSLanguageStatus(Context context, int status) {
        prefs(context).edit().putInt(KEY_TTS_LANGUAGE_STATUS, status).apply();
    }

    /** Stores an index into getTTSLanguageList. */
    public void setTTSLanguage(Context context, int index) {
        prefs(context).edit().putInt(KEY_TTS_LANGUAGE, index).apply();
    }

    private static ArrayList<Locale> ttsLocales;

    /**
     * Every available locale that has a language and a country, ordered by its code so that a
     * stored index keeps naming the same locale. The set can't change while the app runs, so it
     * is built once.
     */
    private static ArrayList<Locale> getTTSLocales() {
        if (ttsLocales != null) return ttsLocales;
        TreeMap<String, Locale> locales = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().isEmpty() || locale.getCountry().isEmpty()
                    || !locale.getVariant().isEmpty() || !locale.getScript().isEmpty()) continue;
            try {
                locale.getISO3Language();
                locale.getISO3Country();
                locales.put(locale.toString(), locale);
            } catch (MissingResourceException e) {
                // A locale with no three-letter code can't be matched by MainActivity.onInit.
            }
        }
        ttsLocales = new ArrayList<>(locales.values());
        return ttsLocales;
    }

    /** The engine tells which languages it has once MainActivity's TTS data check created it. */
    public ArrayList<TTSLanguage> getTTSLanguageList(Context context) {
        ArrayList<TTSLanguage> list = new ArrayList<>();
        for (Locale locale : getTTSLocales()) {
            boolean hasLanguage = MainActivity.tts != null
                    && MainActivity.tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
            list.add(new TTSLanguage(locale, hasLanguage));
        }
        return list;
    }

    public Locale getCurrentLocale(Context context) {
        return getTTSLocales().get(prefs(context).getInt(KEY_TTS_LANGUAGE, 0));
    }

    public String getTTSLanguageName(Context context) {
        return getCurrentLocale(context).getDisplayName();
    }

    public boolean IsLanguagedUpdated() {
        return languageUpdated;
    }

    public void setLanguageStatus(boolean updated) {
        languageUpdated = updated;
    }

    /** The app language spinner's stored position. */
    public static int getLanguageIndex(Context context) {
        return prefs(context).getInt(KEY_LANGUAGE_INDEX, 0);
    }

    public static void setLanguageIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_LANGUAGE_INDEX, index).apply();
    }
}
