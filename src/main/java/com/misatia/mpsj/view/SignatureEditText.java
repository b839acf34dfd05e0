package com.misatia.mpsj.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The multi-line text box of the suggestion screen.
 */
public class SignatureEditText extends AppCompatEditText {

    public SignatureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
