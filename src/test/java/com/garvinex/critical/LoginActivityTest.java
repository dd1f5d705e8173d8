package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LoginActivityTest {

    @Test
    public void opensOnATabletWithItsFormAndVersion() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.servicePath);
        assertEquals(16, spinner.getAdapter().getCount());
    }
}
