package com.example.oralshow.event;

/** Asks the host for its INeedHelpInterFace (answered with NewNeedHelpEvent). */
public class CanPostNewNeedHelpEvent {
}
