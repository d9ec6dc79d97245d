package com.branetix.extramessage.define;

/**
 * The app's SharedPreferences, read and written by key (the main line's PreferenceHelper).
 */
public class PreferenceHelper extends com.branetix.extramessage.PreferenceHelper {}
