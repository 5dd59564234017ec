package com.brivivio.call.and.sms.announcer.classes;

import java.util.Locale;

/**
 * One speech language: its display name, its ISO3 language and country codes, and whether the
 * TTS engine has it.
 */
public class TTSLanguage {

    private String countryName;
    private String countryCode;
    private String languageCode;
    private boolean hasLanguage;

    public TTSLanguage(Locale locale, boolean hasLanguage) {
        this.countryName = locale.getDisplayName();
        this.countryCode = locale.getISO3Country();
        this.languageCode = locale.getISO3Language();
        this.hasLanguage = hasLanguage;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean getHasLanguage() {
        return hasLanguage;
    }
}
