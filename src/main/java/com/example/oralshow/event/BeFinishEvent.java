package com.example.oralshow.event;

/** Closes the lesson screen. */
public class BeFinishEvent {
}
