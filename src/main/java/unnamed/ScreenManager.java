package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 *
 *     Provides the forms and commands of the score upload screens.
 *
 */
public final class ScreenManager implements CommandListener {

    /**
     *     Font of the points hint.
     */
    public final static Font font = Font.getFont(
                    Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
    }

    /**
     *     Different command types.
     */
    public static Command backCommand;
    public static Command menuCommand;
    public static Command exitCommand;
    public static Command uploadCommand;
    public static Display display = null ;
    public static Form failureForm = new Form(" ");
    public static Form noPointsForm = new Form(" ");
    public static Form errorForm = new Form("");
    public static Form resultForm = new Form("");
    public static Form uploadForm = new Form("");
    public static Form successForm = new Form(" ");
    public static Form pointsForm = new Form("");
   
    public static Displayable previousScreen = null;

    public static StringItem pointsItem;
    public static ScoreManager game = null;

    /**
     *     Construct a ScreenManager.
     *
     *
     */
    public ScreenManager(Display display, ScoreManager scoreManager, Displayable prevScreen) {
        // These fields are static, so each new instance replaces the display, game and back target
        // for all callers.
        this.display = display;
        this.game = scoreManager;
        this.setPreviousScreen(prevScreen);

        // Must run before any show method. The commands, listeners and pointsItem used by the
        // forms are created here.
        initCommands();
    }

    /**
     *     Sets the screen that the back commands return to.
     *
     *
     */
    private static void setPreviousScreen(Displayable screen) {
        previousScreen = screen;
    }

    /**
     * Reloads both scores from the store first. The form is rebuilt only for a nonzero value. With
     * zero points it keeps its previous contents, and callers show a different screen instead.
     */
    public static int showUploadPoints() {
        ScoreManager.loadUpScore();
        ScoreManager.loadPlayScore();
        int points = ScoreManager.upPoints;
        if(points != 0){
            pointsForm.deleteAll();
            // The message text starts with a newline, so the points appear on their own line.
            pointsForm.append(Messages.messages[10] + ScoreManager.upPoints);
            pointsForm.append(pointsItem);
            pointsForm.append(Messages.messages[25]);
            pointsForm.append(Messages.messages[20]);
        }

        return points;
    }

    /**
     * Returns false once upPoints reaches 5000, which is the cap set in setPlayScore. Exit is then
     * swapped for the main menu command so that the player is sent back instead of quitting.
     */
    public static boolean showResultScreen() {
        ScoreManager.loadUpScore();
        ScoreManager.loadPlayScore();

        resultForm.deleteAll();
        resultForm.append(Messages.messages[16] + ScoreManager.playScore);
        //        [16]  您本次游戏得分为：xx
        resultForm.append(Messages.messages[21] + ScoreManager.upPoints);
        //        [21]     兑换游戏豆子积分为：xx
        if(ScoreManager.upPoints>=5000){
            resultForm.append(Messages.messages[24]);  //[24] 积分已经超出5000分请立即上传
            // Removing a command the form does not hold has no effect, so after either branch
            // exactly one of exit and main menu is present.
            resultForm.removeCommand(exitCommand);
            resultForm.addCommand(menuCommand);
           display.setCurrent(resultForm);
            return false;
        }else{
            resultForm.append(Messages.messages[22]);//   [22]   已经保存！
            resultForm.removeCommand(menuCommand);
            resultForm.addCommand(exitCommand);
           display.setCurrent(resultForm);
        }
        return true;
    }

    /**
     *     This method displays the upload failed form.
     *
     */
    public static void showFailureForm() {
        display.setCurrent(failureForm);
    }

    /**
     *     This method displays the no points to upload form.
     *
     */
    private static void showNoPointsForm() {
    display.setCurrent(noPointsForm);
}
    /**
     *     This method displays the upload succeeded form.
     *
     */
    public static void showSuccessForm() {
        display.setCurrent(successForm);
    }

    /**
     *     This method shows the points to upload, or a notice when
     * there are none.
     *
     */
    public static void tryUpload() {
            int uPoints = ScreenManager.showUploadPoints();
            // Zero points goes to the form with the "nothing to upload" notice rather than to the
            // points form.
            if( uPoints == 0){
                showNoPointsForm();
            }else{
            display.setCurrent(pointsForm);
        }
        
    }

    /**
     *     Handle command events for the upload screens
     */
    public final void commandAction(Command command, Displayable screen) {
         System.out.println("command");
        if (command == backCommand) {
            // Back from the fee notice or the error form returns to the points form. Every other
            // screen goes back to previousScreen.
            if(screen == uploadForm || screen == errorForm){
                display.setCurrent(pointsForm);
            }else{
                display.setCurrent(previousScreen);
                
            }
        }else if(command == uploadCommand){
          // Uploading takes two steps. From the points form it first shows the fee notice, and
          // only the upload command on that notice starts the SMS.
          if(screen == uploadForm){
              game.startUpload();
          }else{
              display.setCurrent(uploadForm);
          }
            
        }else if (command == menuCommand) {
            display.setCurrent(previousScreen);
        } else if (command == exitCommand) {
            ScoreManager.smsApi.notifyDestroyed();
            
        }
    }

    /**
     *     Initialize the commands and fill the forms of the upload screens
     */
    private void initCommands() {
        backCommand = new Command(Messages.messages[2], Command.BACK, 0);
        uploadCommand = new Command(Messages.messages[3], Command.OK, 0);
        menuCommand = new Command(Messages.messages[23], Command.BACK, 0);
        exitCommand = new Command(Messages.messages[8], Command.EXIT, 0);
        failureForm.append(Messages.messages[13]);  //上传失败，请重新上传。
        failureForm.addCommand(backCommand);
        failureForm.setCommandListener(this);

        successForm.append(Messages.messages[12]);  //上传成功！
        successForm.addCommand(backCommand);
        successForm.setCommandListener(this);

        uploadForm.append(Messages.messages[17]);  //积分上传每次1元
        uploadForm.addCommand(uploadCommand);
        uploadForm.addCommand(backCommand);
        uploadForm.setCommandListener(this);
        resultForm.setCommandListener(this);
        noPointsForm.append(Messages.messages[15]);  //积分为零不能上传!
        noPointsForm.addCommand(backCommand);
        noPointsForm.setCommandListener(this);
        errorForm.append(Messages.messages[27]);//[27]  网站错误!
        errorForm.addCommand(backCommand);

        pointsForm.addCommand(backCommand);
        pointsForm.addCommand(uploadCommand);
        pointsForm.setCommandListener(this);
        // pointsItem exists only after this line, so showUploadPoints must not run before a
        // ScreenManager is constructed.
        pointsItem = new StringItem("", Messages.messages[11], StringItem.PLAIN);
        
        pointsItem.setFont(font);

    }
}
