package com.garderel.jplistensimple.event;

/** A payment has come back; the pay screen asks whether it succeeded. */
public class PayEventbus {
}
