// Stands in for LRecyclerView (vallavia.com.cn.lrecyclerview_library; library not served by any
// registry).
package vallavia.com.cn.lrecyclerview_library.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-to-refresh. Every caller turns the pull off, so this stand-in has no
 * pull and the switch changes nothing.
 */
public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }
}
