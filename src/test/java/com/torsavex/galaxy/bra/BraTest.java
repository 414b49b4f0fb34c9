/*
 * Checks that Bra will not hand out a store name as a secret store once get has opened it as a
 * plain one: getSecret must throw IllegalStateException.
 */
package com.torsavex.galaxy.bra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BraTest {

    @Test(expected = IllegalStateException.class)
    public void aStoreOpenAsPlainIsNotHandedOutAsTheSecretOne() throws Exception {
        Bra.initialize(RuntimeEnvironment.getApplication());
        Bra.get("plain_then_secret");
        Bra.getSecret("plain_then_secret", "owner-pass".toCharArray());
    }
}
