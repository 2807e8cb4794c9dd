/*
 * Confirms that DataBindingUtil resolves the app's generated bindings through its binder mapper,
 * both when inflating a fragment layout and when setting an activity's content view. Each binding
 * field must be the very view found by id in the inflated tree. An included layout must appear as
 * a nested binding whose fields point into the include.
 */
package com.vallavia.swearth;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.databinding.ActivitySetPhoneBinding;
import com.vallavia.swearth.databinding.FragmentMeasureBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataBindingUtil finds the app's bindings through DataBinderMapperImpl, included layouts too. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void inflateReturnsTheLayoutsBindingWithItsIncludedTitleBar() {
        FragmentMeasureBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.fragment_measure, null, false);

        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.btn_line), binding.btnLine);
        assertSame(root.findViewById(R.id.iv_sqr), binding.ivSqr);
        assertSame(root.findViewById(R.id.btn_save), binding.btnSave);
        // the included layout_bar is bound by its own binding, held in the header field
        assertSame(root.findViewById(R.id.header), binding.header.getRoot());
        assertSame(root.findViewById(R.id.rl_back), binding.header.rlBack);
        assertSame(root.findViewById(R.id.title), binding.header.title);
    }

    @Test
    public void setContentViewBindsAnIncludeBelowATaggedContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Here the include sits below a tagged container, so this checks that the mapper also
        // binds views reached through that container.
        ActivitySetPhoneBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_set_phone);

        assertSame(activity.findViewById(R.id.et_phone), binding.etPhone);
        assertSame(activity.findViewById(R.id.tv_code), binding.tvCode);
        assertSame(activity.findViewById(R.id.tv_right), binding.header.tvRight);
    }
}
