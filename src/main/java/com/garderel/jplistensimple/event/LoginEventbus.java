package com.garderel.jplistensimple.event;

/** Asks for the sign-in screen. */
public class LoginEventbus {
}
