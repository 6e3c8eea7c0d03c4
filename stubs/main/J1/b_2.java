// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's server-sent config (a nonzero when the server names a policy).
package J1;

import android.content.Context;

public final class b_2 {
    public int a;

    public static b_2 a(Context context) {
        return new b_2();
    }
}
