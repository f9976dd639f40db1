package unnamed;

/**
 * <p/>
 * All strings and messages.
 *
 */
public interface Messages {

    // array of all strings and messages.
    public static String messages[] = {
            "成功！",
            "失败!",
            "返回",  // BUTTON BACK
            "上传",
            "开始游戏",
            "变玩家分数为19000",
            "关于",   // ABOUT
            "积分换奖",
            "退出",      // EXIT
            "确认发送", // CONFIRM SEND
            "\n未上传的积分是：",       // UNUPLOADED SCORE IS
            "\n\n提示：积分最高可累积5000分。上传后方可继续累计。\n",  //  HINT
            "上传成功！您的未上传积分已清零。请继续努力。",    // UPLOAD SUCCEEDED
            "上传失败，请重新上传。",
            "确定",      // OK
            "积分为零不能上传!",           // NO SCORE TO upload
            "您本次游戏得分为：",      // GAME SCORE: ___
            "积分上传每次1元，不会产生其他.费用。",   // UPLOAD FEE NOTICE
            "积分上传",       // UPLOAD SCORE
            "没用字符",       // UNUSED
            "wap.mobilegames.example",                 // WAP ADDRESS
            "兑换游戏豆子积分为：",
            "\n已经保存！",              // Saved_
            "返回主菜单",        // RETURN TO MAIN MENU
            "\n您的积分已超出5000分请立即上传，上传后方可继续累计。",
            "\n积分换奖请访问：\nwww.mobilegames.example",
            "进入网站",
            "网站错误!" // WEBSITE ERROR
    };

    // evaluated when the interface is initialized
    boolean initialized = initialize();

    /**
     * This runs once, when the interface is initialized, because the initialized field takes its
     * value from it. The labels are looked up by array index, so inserting or reordering messages
     * changes which text each label gets.
     */
    static boolean initialize() {
        String button[] =
                {
                        messages[4],// START,
                        messages[5],// SET SCORE,
                        messages[6],// ABOUT,
                        messages[7],// REWARDS,
                        messages[8],// EXIT,
                };
        return true;
    }
}
