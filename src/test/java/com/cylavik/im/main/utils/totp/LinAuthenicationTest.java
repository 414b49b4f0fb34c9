/*
 * Checks the TOTP helpers. A Base32 secret feeds a signer, PasscodeGenerator turns a counter into
 * a 6-digit code, and timeStepsSince floors seconds into 30-second steps, including for negative
 * times. Empty and badly encoded secrets raise OtpSourceException with different messages.
 */
package com.cylavik.im.main.utils.totp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LinAuthenicationTest {

    @Test
    public void codesFollowRfc4226ForTheBase32Secret() throws Exception {
        // RFC 4226 appendix D secret "12345678901234567890", in base32
        String secret = Base32String.encode("12345678901234567890".getBytes("US-ASCII"));
        assertEquals("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", secret);
        // The 6 is the code length in digits, and the value passed to generate is the step
        // counter.
        PasscodeGenerator generator = new PasscodeGenerator(LinAuthenication.createSigner(secret), 6);
        assertEquals("755224", generator.generate(0));
        assertEquals("287082", generator.generate(1));
        assertEquals("520489", generator.generate(9));
        // The live code depends on the current time, so only its length is checked.
        assertEquals(6, LinAuthenication.generateTotp(secret).length());
    }

    @Test
    public void timeStepsAreThirtySecondsAndRoundDownBeforeTheEpoch() {
        // At 30 s per step, 29 s is still step 0 and 60 s is step 2.
        assertEquals(0, LinAuthenication.timeStepsSince(29));
        assertEquals(2, LinAuthenication.timeStepsSince(60));
        // This is floor division: -1 s falls in step -1 and -31 s in step -2, where plain integer
        // division would give 0 and -1.
        assertEquals(-1, LinAuthenication.timeStepsSince(-1));
        assertEquals(-2, LinAuthenication.timeStepsSince(-31));
    }

    @Test
    public void emptyOrUndecodableSecretIsRefused() {
        try {
            LinAuthenication.generateTotp("");
            fail();
        } catch (LinAuthenication.OtpSourceException expected) {
            assertEquals("Null or empty secret", expected.getMessage());
        }
        try {
            // The characters 1 and ! are outside the Base32 alphabet, so decoding fails.
            LinAuthenication.generateTotp("1!");
            fail();
        } catch (LinAuthenication.OtpSourceException expected) {
            assertEquals("Invalid secret", expected.getMessage());
        }
    }
}
