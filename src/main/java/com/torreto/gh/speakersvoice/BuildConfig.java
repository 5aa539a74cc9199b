package com.torreto.gh.speakersvoice;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
