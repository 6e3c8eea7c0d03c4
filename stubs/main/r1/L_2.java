// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's holder of the application Context.
package r1;

import android.content.Context;

public final class L_2 {
    // The application Context the SDK was started with; nothing starts it here, so it stays null.
    public static Context m;
}
