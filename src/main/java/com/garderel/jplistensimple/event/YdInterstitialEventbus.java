package com.garderel.jplistensimple.event;

/** A lesson has finished playing: the moment for an interstitial ad. */
public class YdInterstitialEventbus {
}
