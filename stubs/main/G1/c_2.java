// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's reporter that follows the server-sent config (l).
package G1;

public final class c_2 extends a_2 {
    public J1.b_2 l;
}
