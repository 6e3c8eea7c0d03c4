// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's local config (a enabled, b policy mode, g kind of test, "RPT" for reporting).
package J1;

import android.content.Context;

public final class a_2 {
    public boolean a;
    public int b;
    public String g;

    public static a_2 a(Context context) {
        return new a_2();
    }
}
