package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.widget.Toast;

public class MAToast {

    /** A toast of the text; any duration other than LENGTH_SHORT shows it long. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
