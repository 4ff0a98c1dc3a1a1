/*
 * Stand-in for the billing cashier behind GM.pay: no payment can be made here, so it answers
 * UNPAID. Only a test's own call to setAnswer changes that. A paid order is notified to the
 * server stand-in, as the billing provider notifies a game server.
 */
package com.pay.cashier;

import android.app.Activity;
import android.util.Log;

import com.game.server.SdkServer;

public class Cashier {
    public static final int PAID = 0;
    public static final int UNPAID = 1;
    public static final int CANCELLED = 2;
    private static int answer = UNPAID;

    public interface Callback {
        void onResult(int answer);
    }

    public static void setAnswer(int value) {
        answer = value;
    }

    public static void pay(Activity activity, String orderId, String amount, Callback callback) {
        Log.i("Cashier", "order " + orderId + " amount " + amount + " answer " + answer);
        if (answer == PAID) {
            SdkServer.notifyPaid(orderId);
        }
        callback.onResult(answer);
    }
}
