/*
 * Carries the host's INeedHelpInterFace to the module when the host answers
 * CanPostNewNeedHelpEvent; the value is set once and never changed.
 */
package com.example.oralshow.event;

import com.example.oralshow.needinterface.INeedHelpInterFace;

/** The host's answer to CanPostNewNeedHelpEvent. */
public class NewNeedHelpEvent {
    private final INeedHelpInterFace iNeedHelpInterFace;

    public NewNeedHelpEvent(INeedHelpInterFace iNeedHelpInterFace) {
        this.iNeedHelpInterFace = iNeedHelpInterFace;
    }

    public INeedHelpInterFace getiNeedHelpInterFace() {
        return iNeedHelpInterFace;
    }
}
