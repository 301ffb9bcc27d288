package com.example.oralshow.event;

/** Asks the host for its sign-in screen. */
public class OralLoginEventbus {
}
