/*
 * Adds nothing to SwitchCompat; layout inflation calls the constructor with AttributeSet, which
 * lets XML declare this class.
 */
package com.selrevan.cet6word.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The settings' on/off switch.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
