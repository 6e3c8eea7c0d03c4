// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's service that a reporter needing the Context starts first.
package I1;

import android.content.Context;

public final class b_2 {
    // Nothing to start in the stand-in.
    public static void a(Context context) {
    }
}
