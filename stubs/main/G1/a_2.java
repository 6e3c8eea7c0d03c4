// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the base of the SDK's reporters (report policies).
package G1;

public class a_2 {
    // Whether the reporter is still usable; the stand-in's always are.
    public boolean J() {
        return true;
    }
}
