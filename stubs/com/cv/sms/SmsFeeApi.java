/*
 * Stand-in for the SMS fee SDK, a billing service that is not rebuilt here. It answers unpaid:
 * a(...) throws, so an upload takes its failure path. Only a test's own call sets paid.
 */
package com.cv.sms;

import javax.microedition.midlet.MIDlet;

public abstract class SmsFeeApi extends MIDlet {

    public static boolean paid = false;

    /**
     * Charges one fee by SMS, or throws when the fee is not paid.
     */
    public void a(String code, String command, String text, int type) throws Exception {
        if (!paid) {
            throw new Exception("SMS fee not paid: " + command + text);
        }
    }
}
