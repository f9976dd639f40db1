/*
 * Drives the running canvas in MicroEmulator. Some tests press keys and commands through the host
 * and wait for the background thread. Others set ballX and call bowl() directly, checking pin
 * falls and scoring without timing. @Before brings the shared canvas to the front and chooses
 * START, so each test begins a fresh game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class GameCanvasTest {

    private GameCanvas canvas;

    @Before
    public void startNewGame() throws InterruptedException {
        canvas = Phone.start();
        Phone.command(canvas.commands[0]);
    }

    /** Presses the key moves times, then FIRE, and waits until the ball has reached the pins. */
    private void roll(int moves, int key) throws InterruptedException {
        // Waits up to 250 × 20 ms, 5 seconds, for rollCount to grow, that is, until bowl() has
        // run. The key is unused when moves is 0.
        int rolls = canvas.rollCount;
        for (int i = 0; i < moves; i++) {
            Phone.host().keyPressed(canvas.getKeyCode(key));
        }
        Phone.host().keyPressed(canvas.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 250 && canvas.rollCount == rolls; i++) {
            Thread.sleep(20);
        }
    }

    /** A new game with the ball bowled from each lane position in turn; returns the score. */
    private int play(int... positions) {
        // No keys and no thread are involved: bowl() reads ballX at once, and rolling stays false,
        // so the thread leaves the ball alone. A game ending this way still stores its score and
        // shows the result screen.
        canvas.newGame();
        for (int i = 0; i < positions.length; i++) {
            canvas.ballX = positions[i];
            canvas.bowl();
        }
        return canvas.score();
    }

    private static String text(int item) {
        return ((StringItem) ScreenManager.resultForm.get(item)).getText();
    }

    @Test
    public void startShowsTheCanvasWithTheMenuAndOneScreenManager() {
        assertSame(Bowling.game, ScreenManager.game);
        assertEquals(1, ScreenManager.failureForm.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(Messages.messages[4 + i], canvas.commands[i].getLabel());
        }
    }

    @Test
    public void aWholeGameByKeysEndsOnTheResultScreen() throws InterruptedException {
        // Eleven strikes from the middle, then a ball from ballX 100 (ten steps of 5) that reaches
        // no pin. Frames 1 to 8 score 30 each, the ninth 10 + 10 + 10 and the tenth 10 + 10 + 0,
        // for 290.
        for (int i = 0; i < 11; i++) {
            roll(0, Canvas.FIRE);
        }
        roll(10, Canvas.RIGHT);
        Phone.shows(ScreenManager.resultForm);
        assertEquals(Messages.messages[16] + 290, text(0));
        assertEquals(Messages.messages[21] + 290, text(1));
        assertEquals(Messages.messages[22], text(2));
    }

    @Test
    public void pauseStopsTheBallUntilTheNextKey() throws InterruptedException {
        ScoreManager game = Bowling.game;
        Phone.host().keyPressed(canvas.getKeyCode(Canvas.FIRE));
        Thread.sleep(150);
        Phone.midlet.pauseApp();
        Thread.sleep(100);
        int y = canvas.ballY;
        Thread.sleep(300);
        assertEquals(y, canvas.ballY);
        Phone.midlet.startApp();
        assertSame(game, Bowling.game);
        // While paused, the FIRE that roll presses only clears the pause. The ball already rolling
        // from the middle then goes on to strike, so one roll of 10 is recorded.
        roll(0, Canvas.UP);
        assertEquals(1, canvas.rollCount);
        assertEquals(10, canvas.rolls[0]);
    }

    @Test
    public void setScoreShowsTheCappedPointsAndTheWebsiteCommand() throws InterruptedException {
        Phone.command(canvas.commands[1]);
        Phone.shows(ScreenManager.resultForm);
        assertEquals(Messages.messages[16] + 19000, text(0));
        // The 19000 shows in full as the play score, but only 5000 as points.
        assertEquals(Messages.messages[21] + 5000, text(1));
        assertEquals(Messages.messages[24], text(2));
        Phone.command(ScreenManager.menuCommand);
        Phone.shows(canvas);
    }

    @Test
    public void aboutShowsAnAlertThatReturnsToTheCanvas() throws InterruptedException {
        Phone.command(canvas.commands[2]);
        Alert about = (Alert) Bowling.display.getCurrent();
        assertEquals(Messages.messages[6], about.getTitle());
        assertEquals(Messages.messages[25], about.getString());
        Phone.command(Alert.DISMISS_COMMAND);
        Phone.shows(canvas);
    }

    @Test
    public void pinsNearTheBallsLineFall() {
        play(50);
        assertEquals(10, canvas.rolls[0]);
        // 0 and 100 are more than 20 units from every pin. 30 takes 6 and 50 the 4 left. After 30
        // and 0, the second frame's full rack falls to 50.
        play(0, 100);
        assertEquals(0, canvas.rolls[0] + canvas.rolls[1]);
        play(30, 50);
        assertEquals(6, canvas.rolls[0]);
        assertEquals(4, canvas.rolls[1]);
        play(30, 0, 50);
        assertEquals(10, canvas.rolls[2]);
    }

    @Test
    public void scoresTenPinRules() {
        // 6,0,6,0 is 12. Spare 6,4 then 6,0 is 16 + 6 = 22. Strike then 6,0 is also 22. A
        // tenth-frame spare plus a strike is 20. A tenth frame of 6,0 ends the game with 6.
        assertEquals(12, play(30, 0, 30, 0));
        assertEquals(22, play(30, 50, 30, 0));
        assertEquals(22, play(50, 30, 0));
        assertEquals(20, play(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 50, 50));
        assertEquals(6, play(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 0));
        assertTrue(canvas.over);
        assertEquals(300, play(50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50));
        assertTrue(canvas.over);
        // Ten strikes then a 6 make 16 in the tenth frame's first two rolls, so a third ball is
        // still owed and the game is not over.
        play(50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 30);
        assertFalse(canvas.over);
    }
}
