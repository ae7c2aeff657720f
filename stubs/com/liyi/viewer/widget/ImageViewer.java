// Stand-in for ImageViewer (com.liyi.viewer): the app only places it in the layout and passes it key events, which
// a plain FrameLayout answers like any view (not handled).
package com.liyi.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImageViewer extends FrameLayout {

    public ImageViewer(Context context) {
        super(context);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
