/*
 * Test helper shared through static fields. start() launches the MIDlet once per JVM and takes the
 * canvas and MIDlet from statics the game sets; later calls only bring the canvas back to the
 * front. host(), command() and shows() deliver keys and commands as the device would and wait for
 * screens to change.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once a test JVM in MicroEmulator's headless host, and hands it commands and
 * keys as the host does.
 */
final class Phone {

    static Bowling midlet;
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws InterruptedException {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            // With the system class loader the MIDlet uses the same classes as the tests, so the
            // statics read here are the ones the game sets.
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.Bowling"});
            // This wait has no time limit.
            while (ScreenManager.previousScreen == null) {
                Thread.sleep(20);
            }
            midlet = (Bowling) ScoreManager.smsApi;
            canvas = (GameCanvas) ScreenManager.previousScreen;
        }
        // Every call puts the canvas back in front, whatever screen the last test left.
        Bowling.display.setCurrent(canvas);
        shows(canvas);
        return canvas;
    }

    static DisplayAccess host() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits for the screen that Display.setCurrent shows a moment later. */
    static void shows(Displayable screen) throws InterruptedException {
        // Polls for up to 250 × 20 ms, 5 seconds, then fails if the screen is still not current.
        for (int i = 0; i < 250 && Bowling.display.getCurrent() != screen; i++) {
            Thread.sleep(20);
        }
        assertSame(screen, Bowling.display.getCurrent());
    }

    /** Chooses the command on the screen shown now. */
    static void command(Command command) {
        host().commandAction(command, Bowling.display.getCurrent());
    }
}
