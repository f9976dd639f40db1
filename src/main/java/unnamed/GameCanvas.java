/*
 * Plays one ten-pin game on a canvas. LEFT and RIGHT aim the ball across the lane and FIRE sends
 * it, and a background thread moves it up the lane every 50 ms. When it arrives, bowl() knocks
 * down pins near its line, records the roll and steps through balls and frames. The key handler,
 * the thread, paint and the menu all share the pin bits, the roll list, the counters and the ball
 * position, so each method that touches them holds the canvas lock. A finished game hands score()
 * to ScoreManager and shows the result screen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 *     The bowling lane, its menu and the play of one game.
 *
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    // The lane is LANE units across and the ball rolls PIN_DISTANCE units up to the head pin.
    private final static int LANE = 100;
    private final static int PIN_DISTANCE = 100;
    /**
     * A pin falls when its PIN_X lies within this many units of ballX on either side. From the
     * middle (50) every pin is at most 18 away, so a ball there strikes a full rack. From 0 or 100
     * none is reached, since the nearest pins sit at 32 and 68.
     */
    private final static int REACH = 20;
    /**
     * Ten low bits set, bit i for pin i, so standing == ALL_PINS is a full rack and 0 a cleared
     * one.
     */
    private final static int ALL_PINS = 0x3FF;

    // Pins 0 to 9: the head pin, then the rows of two, three and four behind it.
    private final static int[] PIN_X = {50, 44, 56, 38, 50, 62, 32, 44, 56, 68};
    private final static int[] PIN_ROW = {0, 1, 1, 2, 2, 2, 3, 3, 3, 3};

    private final Bowling midlet;
    final Command[] commands = new Command[5];

    // One bit for each standing pin.
    int standing;
    /**
     * Pins knocked down by each roll, in order. The 21 slots hold the longest game: nine frames of
     * two rolls plus three in the tenth. Slots not yet rolled stay 0.
     */
    int[] rolls;
    int rollCount;
    int frame;
    /**
     * Ball number within the frame, 1 to 3; only the tenth frame reaches 3.
     */
    int ball;
    int ballX;
    int ballY;
    boolean rolling;
    /**
     * Set by pause() and cleared only by the next key press, which then does nothing else.
     */
    boolean paused;
    boolean over;

    /**
     *     Creates the score manager, the upload screens and the menu.
     *
     */
    public GameCanvas(Bowling midlet) {
        this.midlet = midlet;
        // The score manager lives in Bowling.game; the ScreenManager object is not kept here.
        Bowling.game = new ScoreManager(midlet);
        new ScreenManager(Bowling.display, Bowling.game, this);
        // START, SET SCORE, ABOUT, REWARDS, EXIT, as in Messages.initialize().
        for (int i = 0; i < commands.length; i++) {
            commands[i] = new Command(Messages.messages[4 + i], Command.SCREEN, i + 1);
            addCommand(commands[i]);
        }
        setCommandListener(this);
        newGame();
    }

    /**
     *     Starts the thread that rolls the ball and repaints.
     *
     */
    public void start() {
        new Thread(this).start();
    }

    /**
     *     Stops a rolling ball where it is until the next key press.
     *
     */
    public synchronized void pause() {
        paused = true;
    }

    synchronized void newGame() {
        rolls = new int[21];
        rollCount = 0;
        frame = 1;
        ball = 1;
        standing = ALL_PINS;
        over = false;
        ballX = LANE / 2;
        ballY = 0;
        rolling = false;
    }

    public void run() {
        while (true) {
            synchronized (this) {
                if (rolling && !paused) {
                    // At 10 units per 50 ms tick the ball reaches the pins after ten ticks, about
                    // half a second.
                    ballY += 10;
                    if (ballY >= PIN_DISTANCE) {
                        bowl();
                    }
                }
            }
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The ball has reached the pins: the standing pins within REACH of its line fall, the roll is
     * counted and the ball goes back to the middle for the next roll.
     */
    synchronized void bowl() {
        int down = 0;
        // Example: from ballX 30 the pins at 50, 44, 38, 50, 32 and 44 are within 20 and fall, 6
        // in all. A second ball from 50 then takes the four left at 56, 62, 56 and 68 for a spare.
        for (int i = 0; i < 10; i++) {
            if ((standing & 1 << i) != 0 && Math.abs(PIN_X[i] - ballX) <= REACH) {
                standing &= ~(1 << i);
                down++;
            }
        }
        rolling = false;
        ballX = LANE / 2;
        ballY = 0;
        // Recording before the frame check lets rolls[rollCount - 2] below read the tenth frame's
        // first ball.
        rolls[rollCount++] = down;
        // Frames one to nine end on a strike or after two rolls. The tenth ends after two rolls,
        // or after three when its first two made a strike or a spare.
        boolean frameOver = frame < 10 ? ball == 2 || standing == 0
                : ball == 3 || ball == 2 && rolls[rollCount - 2] + down < 10;
        // Tenth frame: 3 then 4 ends on ball 2 (7 < 10). 3 then 7, or a strike then anything,
        // gives a third ball.
        if (frameOver && frame == 10) {
            over = true;
            ScoreManager.setPlayScore(score());
            ScreenManager.showResultScreen();
        } else if (frameOver) {
            frame++;
            ball = 1;
            standing = ALL_PINS;
        } else {
            ball++;
            // Only the tenth frame gets here with no pins standing, after a strike or spare, and
            // it sets a full rack for the next ball.
            if (standing == 0) {
                standing = ALL_PINS;
            }
        }
    }

    /**
     * Ten-pin scoring of the rolls so far: a strike adds the next two rolls, a spare the next one.
     */
    synchronized int score() {
        int total = 0;
        int r = 0;
        // Frames are walked by roll index r: a strike uses one roll, other frames two. Bonus rolls
        // not yet bowled read as 0, so mid-game totals count only what has fallen. In the tenth
        // frame r is at most 18, so r + 2 stays inside the array. Example: rolls 10, 6, 0 give 16
        // then 6, for 22.
        for (int f = 0; f < 10 && r < rollCount; f++) {
            if (rolls[r] == 10) {
                total += 10 + rolls[r + 1] + rolls[r + 2];
                r++;
            } else {
                total += rolls[r] + rolls[r + 1];
                if (rolls[r] + rolls[r + 1] == 10) {
                    total += rolls[r + 2];
                }
                r += 2;
            }
        }
        return total;
    }

    protected synchronized void keyPressed(int keyCode) {
        if (paused) {
            paused = false;
            return;
        }
        if (rolling || over) {
            return;
        }
        int action = getGameAction(keyCode);
        // The bound checks come before the step, so ballX stops at exactly 0 and LANE; both are
        // whole steps of 5 from the starting 50.
        if (action == LEFT && ballX > 0) {
            ballX -= 5;
        } else if (action == RIGHT && ballX < LANE) {
            ballX += 5;
        } else if (action == FIRE) {
            rolling = true;
        }
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // The lane is the middle half of the screen, and lane units map to pixels as units * w / 2
        // / LANE, multiplying first so integer division loses little. On a 240-pixel screen ballX
        // 50 gives 60 + 50 * 240 / 2 / 100 = 120, the centre.
        int left = w / 4;
        int top = 40;
        int length = h - 70;
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        g.setColor(0xC08040);
        g.fillRect(left, 20, w / 2, h - 20);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < 10; i++) {
            if ((standing & 1 << i) != 0) {
                // Each pin is a 6-pixel circle; row 0 sits at y = 40 and each row behind it is 6
                // pixels higher.
                g.fillArc(left + PIN_X[i] * w / 2 / LANE - 3, top - PIN_ROW[i] * 6 - 3, 6, 6, 0, 360);
            }
        }
        g.drawString(frame + "  " + score(), 2, 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x2040C0);
        // ballY 0 puts the ball at top + length, 30 pixels above the bottom edge, and PIN_DISTANCE
        // puts it at top, level with the head pin.
        g.fillArc(left + ballX * w / 2 / LANE - 5, top + length - ballY * length / PIN_DISTANCE - 5, 10, 10, 0, 360);
    }

    public void commandAction(Command command, Displayable screen) {
        if (command == commands[0]) {
            newGame();
        } else if (command == commands[1]) {
            // Records a fixed play score of 19000 without playing; the tests expect its points to
            // show capped at 5000.
            ScoreManager.setPlayScore(19000);
            ScreenManager.showResultScreen();
        } else if (command == commands[2]) {
            Alert about = new Alert(Messages.messages[6], Messages.messages[25], null, AlertType.INFO);
            about.setTimeout(Alert.FOREVER);
            // The two-argument setCurrent shows the canvas again once the alert, held up by
            // FOREVER, is dismissed.
            Bowling.display.setCurrent(about, this);
        } else if (command == commands[3]) {
            ScreenManager.tryUpload();
        } else if (command == commands[4]) {
            midlet.notifyDestroyed();
        }
    }
}
