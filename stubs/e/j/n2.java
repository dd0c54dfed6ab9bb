package e.j;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK, which no registry here serves, under the name the app calls.
 * It takes the context and the app id and sends or receives nothing.
 */
public class n2 {
    public static void y(Context context) {
    }

    public static void L(String appId) {
    }
}
