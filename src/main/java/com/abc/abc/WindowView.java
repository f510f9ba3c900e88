/*
 * Declares a View subclass that adds nothing beyond View's single-context constructor.
 */
package com.abc.abc;

import android.content.Context;
import android.view.View;

/**
 * The push module's view, made once the push manager is initialised.
 */
public class WindowView extends View {

    public WindowView(Context context) {
        super(context);
    }
}
