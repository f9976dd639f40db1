/*
 * Sends EXIT through the emulator host and checks that MicroEmulator then holds no context for the
 * MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a JVM of its own (surefire's reuseForks is off): the MIDlet ends here. */
public class ExitTest {

    @Test
    public void exitFromTheMenuEndsTheMidlet() throws InterruptedException {
        Phone.command(Phone.start().commands[4]);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
