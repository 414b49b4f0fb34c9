/*
 * Checks that ApiCheckPermissionWindow accepts mode 1 and, run with only the application context
 * and no activity, still answers with success.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiCheckPermissionWindowTest {

    @Test
    public void aModeWithNothingToOpenGivesThePageItsFinalAnswer() {
        ApiCheckPermissionWindow api = new ApiCheckPermissionWindow();
        assertTrue(api.parseParams("{\"mode\":1}"));
        assertTrue(api.execute(RuntimeEnvironment.getApplication()).isSuccess());
    }
}
