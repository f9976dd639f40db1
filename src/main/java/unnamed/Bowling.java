package unnamed;

import com.cv.sms.SmsFeeApi;

import javax.microedition.lcdui.Display;

/**
 * Bowling Midlet extends the SMSFee SDK
 *
 */
public class Bowling extends SmsFeeApi {


    private GameCanvas canvas = null;

    public static ScoreManager game = null;
    public static Display display = null;

 /**
  * Creates and shows the game canvas on the first start.
  *
  */

    public final void startApp() {
        // The canvas is created only on the first start, so a resume after a pause keeps the
        // existing canvas and its game state.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GameCanvas(this);

            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        }
    }

    //Passes the pause on to the game canvas.

    public final void pauseApp() {
        if (canvas != null) {
            canvas.pause();
        }
    }

    public final void destroyApp(boolean unconditional) {

    }

}
