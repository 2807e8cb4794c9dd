package com.vallavia.swearth.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.vallavia.swearth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The generated binding maps the views of its inflated layout into its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLoginCodeBindingImplTest {

    @Test
    public void bindingFindsTheViewsOfItsLayout() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_login_code, null);

        ActivityLoginCodeBindingImpl binding = new ActivityLoginCodeBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.et_phone), binding.etPhone);
        assertSame(root.findViewById(R.id.et_code), binding.etCode);
        assertSame(root.findViewById(R.id.tv_get_code), binding.tvGetCode);
        assertSame(root.findViewById(R.id.ll_code), binding.llCode);
        assertSame(root.findViewById(R.id.iv_dismiss), binding.ivDismiss);
        assertSame(root.findViewById(R.id.btn_privacy), binding.btnPrivacy);
        assertEquals(R.id.tv_login_one_key, binding.tvLoginOneKey.getId());
        // the layout tag is consumed, and the first rebind clears the pending state
        assertNull(root.getTag());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }
}
