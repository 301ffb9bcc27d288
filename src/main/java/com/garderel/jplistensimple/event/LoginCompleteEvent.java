package com.garderel.jplistensimple.event;

/** Posted when a user has signed in. */
public class LoginCompleteEvent {
}
