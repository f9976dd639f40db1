/*
 * Checks points, uploads and stored scores through the menus and ScoreManager's static methods.
 * SmsFeeApi.paid decides whether the fee charge throws. Scores, ratio and forms live in statics
 * that outlast each test, so @Before resets the fee answer and a 1:1 ratio.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import com.cv.sms.SmsFeeApi;

public class ScoreManagerTest {

    private GameCanvas canvas;

    @Before
    public void start() throws InterruptedException {
        canvas = Phone.start();
        SmsFeeApi.paid = false;
        ScoreManager.setScoreRatio(1, 1);
    }

    private static String last(Form form) {
        return ((StringItem) form.get(form.size() - 1)).getText();
    }

    @Test
    public void rewardsShowsThePointsOrThatThereAreNone() throws InterruptedException {
        // A play score of 0 leads to the no-points form. 1750 leads to the points form, with the
        // points in its first line and pointsItem second.
        ScoreManager.setPlayScore(0);
        Phone.command(canvas.commands[3]);
        Phone.shows(ScreenManager.noPointsForm);
        Phone.command(ScreenManager.backCommand);
        Phone.shows(canvas);
        ScoreManager.setPlayScore(1750);
        Phone.command(canvas.commands[3]);
        Phone.shows(ScreenManager.pointsForm);
        assertEquals(Messages.messages[10] + 1750, ((StringItem) ScreenManager.pointsForm.get(0)).getText());
        assertSame(ScreenManager.pointsItem, ScreenManager.pointsForm.get(1));
        assertEquals(Messages.messages[20], last(ScreenManager.pointsForm));
    }

    /** REWARDS, then upload on the points form, back on the fee notice, and upload twice. */
    private static void upload(Form result) throws InterruptedException {
        ScreenManager.tryUpload();
        Phone.shows(ScreenManager.pointsForm);
        Phone.command(ScreenManager.uploadCommand);
        Phone.shows(ScreenManager.uploadForm);
        Phone.command(ScreenManager.backCommand);
        Phone.shows(ScreenManager.pointsForm);
        Phone.command(ScreenManager.uploadCommand);
        Phone.shows(ScreenManager.uploadForm);
        Phone.command(ScreenManager.uploadCommand);
        Phone.shows(result);
    }

    @Test
    public void uploadUnpaidKeepsThePointsAndPaidClearsThem() throws InterruptedException {
        ScoreManager.setPlayScore(1750);
        // The failure form's last line is the exception's toString: the SMS fee message followed
        // by the command and text passed to a().
        upload(ScreenManager.failureForm);
        // The points go as letters: 1750 is "anog".
        assertEquals("java.lang.Exception: SMS fee not paid: UPSanog", last(ScreenManager.failureForm));
        // A failed charge keeps the points for uploading; a paid one clears both the points and
        // the play score.
        assertEquals(1750, ScoreManager.loadUpScore());
        Phone.command(ScreenManager.backCommand);
        Phone.shows(canvas);

        SmsFeeApi.paid = true;
        upload(ScreenManager.successForm);
        assertEquals(0, ScoreManager.loadUpScore());
        assertEquals(0, ScoreManager.loadPlayScore());
        Phone.command(ScreenManager.backCommand);
        Phone.shows(canvas);
    }

    @Test
    public void aSecondUploadPressWhileTheFirstRunsSendsNothing() throws InterruptedException {
        ScoreManager.setPlayScore(1750);
        // Counting first makes the check independent of lines that earlier uploads left in the
        // form.
        int lines = ScreenManager.failureForm.size();
        // Holding the manager keeps the first upload thread from finishing.
        synchronized (Bowling.game) {
            Phone.host().commandAction(ScreenManager.uploadCommand, ScreenManager.uploadForm);
            Phone.host().commandAction(ScreenManager.uploadCommand, ScreenManager.uploadForm);
            Phone.shows(ScreenManager.failureForm);
            Thread.sleep(300);
            // With the lock still held, exactly one line has been added, so the second press sent
            // nothing.
            assertEquals(lines + 1, ScreenManager.failureForm.size());
        }
    }

    @Test
    public void scoresAreReadBackFromTheStore() throws Exception {
        ScoreManager.setPlayScore(300);
        // Zeroing the cached fields makes the load calls read the record stores.
        ScoreManager.playScore = 0;
        ScoreManager.upPoints = 0;
        assertEquals(300, ScoreManager.loadPlayScore());
        assertEquals(300, ScoreManager.loadUpScore());
        RecordStore.deleteRecordStore("PlayScore");
        // With its store deleted, the play score loads as 0, and the next line finds "0" stored
        // under the name.
        assertEquals(0, ScoreManager.loadPlayScore());
        assertEquals("0", PreferenceStore.load("PlayScore"));
    }

    @Test
    public void theRatioConvertsLaterPlayScoresAndThePointsAreCapped() {
        // A 1:2 ratio halves each later play score with integer division, so 7 gives 3. Each call
        // replaces the points rather than adding to them. 12000 gives 6000, capped at 5000, while
        // the play score keeps 12000.
        ScoreManager.setScoreRatio(1, 2);
        ScoreManager.setPlayScore(3500);
        assertEquals(1750, ScoreManager.loadUpScore());
        ScoreManager.setPlayScore(7);
        assertEquals(3, ScoreManager.loadUpScore());
        ScoreManager.setPlayScore(12000);
        assertEquals(5000, ScoreManager.loadUpScore());
        assertEquals(12000, ScoreManager.loadPlayScore());
    }
}
