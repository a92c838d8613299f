package com.jalsalia.vendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertNotNull(RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertNotNull(TestSupport.backend());
    }
}
