// Stands in for SmartRefreshLayout 1.x's footer.ClassicsFooter (library not served by any registry).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The line shown below the list while more is loading. */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // This text never changes, while the library's footer follows each loading state.
        setText("加载中");
    }

    /** Background colour. */
    public ClassicsFooter setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Text colour. */
    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }
}
