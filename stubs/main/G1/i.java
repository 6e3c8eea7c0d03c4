// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's reporter that needs the Context (l).
package G1;

import android.content.Context;

public final class i extends a_2 {
    public Context l;
}
