/*
 * A plain View adding only constructors, usable from XML layouts (context plus attributes) or from
 * code.
 */
package com.mivivex.ok.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
