package com.garderel.jplistensimple.event;

/** Posted when the signed-in account has been cancelled on the server. */
public class LogoutUserEvent {
}
