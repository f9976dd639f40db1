/*
 * Keeps two persisted counters: the play score and the points awaiting upload, which are derived
 * from the play score by a numerator/denominator ratio and capped at 5000. Both are static fields
 * saved through PreferenceStore under fixed keys. The load methods refresh the fields from storage
 * before the screens read them. An upload runs on a background thread that startUpload creates; on
 * success it zeroes and saves both counters and switches ScreenManager screens, and on failure it
 * shows the failure form with the exception text.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

/**
 *     This class keeps the play score and the points to upload,
 * stores them and uploads the points by SMS.
 *
 *
 */
public final class ScoreManager implements Runnable {
    /**
     * Non-null while an upload thread is running; startUpload and clearThread are synchronized so
     * at most one upload runs at a time.
     */
    private volatile Thread uploadThread;
    public static boolean uploadSuccess = false;

    /**
     * Multiplies before dividing in int arithmetic, so fractions truncate: with ratio 1/2, a score
     * of 7 gives 3. A zero denominator throws ArithmeticException.
     */
    private  static int convertScore(int score){
        return score*scoreNumerator/scoreDenominator;
    }

    /**
     * Reached only after a successful upload; zeroes both counters in memory and in storage.
     */
    private static void resetScores(){
        upPoints = 0;
        playScore = 0;
        buildUploadMessage();
        savePlayScore();
        saveUpScore();
    }

    /**
     * A missing stored value counts as zero and is written back. A non-numeric stored value makes
     * parseInt throw NumberFormatException.
     */
    public static int loadPlayScore() {
        String value = PreferenceStore.load(PS_NAME);
        if (value == null) {
            playScore = 0;
            savePlayScore();
        } else {
            playScore = Integer.parseInt(value);
        }
        return playScore;
    }

    /**
     * Replaces each digit with one letter from the table below and drops any other character, such
     * as a minus sign; for example 12 becomes "am".
     */
    private static String mapDigitsToLetters(String digits) {
        StringBuffer letters = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            switch (digits.charAt(i)) {
            case '0':
                letters.append("g");
                break;
            case '1':
                letters.append("a");
                break;
            case '2':
                letters.append("m");
                break;
            case '3':
                letters.append("e");
                break;
            case '4':
                letters.append("p");
                break;
            case '5':
                letters.append("o");
                break;
            case '6':
                letters.append("i");
                break;
            case '7':
                letters.append("n");
                break;
            case '8':
                letters.append("s");
                break;
            case '9':
                letters.append("g");
                break;
            }
        }
        return letters.toString();
    }

    public static int loadUpScore() {
        String value = PreferenceStore.load(US_NAME);
        if (value == null) {
            upPoints = 0;
            saveUpScore();
        } else {
            upPoints = Integer.parseInt(value);
        }
        return upPoints;
    }

    private static void savePlayScore() {
        PreferenceStore.save(String.valueOf(playScore), PS_NAME);
    }
    private static void saveUpScore() {
        PreferenceStore.save(String.valueOf(upPoints), US_NAME);
    }

    /**
     * Each call replaces upPoints rather than adding to it; with ratio 1/2, a score of 12000 gives
     * 6000, which is saved as 5000.
     */
    public static void setPlayScore(int i) {
        playScore = i ;
        savePlayScore();
        upPoints = convertScore(i);
        if(upPoints>5000){
            upPoints = 5000;
        }
        saveUpScore();
        buildUploadMessage();
    }

    /**
     * Affects only later setPlayScore calls; stored upPoints are not recalculated.
     */
    public static void setScoreRatio(int n,int d) {
        scoreNumerator = n ;
        scoreDenominator = d;
    }

    
    private  static String serviceCode = "" ;
    private   static String account = "";
    public static SmsFeeApi smsApi = null;

    // SMS message field names
    static {
        new String("Message-Address");
        new String("SMS_Port");
        new String("Message-Text-Body");
        new String("Binary-Message-Body-File");
    }

    
    /**
     * The midlet is kept in a static field, so the most recently created instance is the one used
     * by run and by ScreenManager's exit command.
     */
    public ScoreManager(SmsFeeApi midlet) {
        smsApi = midlet;
    }

    public static int scoreNumerator = 1;
    public static int scoreDenominator = 1;

    
    private static void buildUploadMessage(){
        StringBuffer msg = new StringBuffer("544,");
        msg.append(serviceCode);
        msg.append(",1");
        msg.append(",");
        msg.append(account);
        msg.append("UPS");
        msg.append(mapDigitsToLetters(String.valueOf(upPoints)));

    }
    
    
    public static int playScore;
    public static int upPoints;
    private  final static String PS_NAME = "PlayScore";
    private  final static String US_NAME = "UpScore";

    private synchronized void clearThread() {
        if (uploadThread != null) uploadThread = null;
    }
    /**
     * The reset and the success screens are reached only if the send call returns without
     * throwing. The finally block clears the thread field so that a later startUpload can start
     * again.
     */
    public final void run() {
        uploadSuccess = false;

        try {
            smsApi.a("0000", "UPS",mapDigitsToLetters(String.valueOf(upPoints)),0);
            uploadSuccess = true;
            resetScores();
            ScreenManager.showSuccessForm();
            ScreenManager.showUploadPoints();
        } catch (Exception x) {
            x.printStackTrace();
            uploadSuccess = false;
            ScreenManager.showFailureForm();

            ScreenManager.failureForm.append(x.toString());

        } finally {
            clearThread();
        }
    }
    /**
     * Returns uploadSuccess as it stands now, before any newly started thread has finished.
     */
    public final synchronized boolean startUpload() {
        if (uploadThread == null) {
            uploadThread = new Thread(this);
            uploadThread.start();
        }
        return uploadSuccess;
    }
}
