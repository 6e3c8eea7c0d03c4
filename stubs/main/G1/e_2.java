// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's interval reporter (l, the interval in milliseconds).
package G1;

public final class e_2 extends a_2 {
    public long l;
}
