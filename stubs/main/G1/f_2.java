// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: one of the SDK's reporters (report policies), with no state of its own.
package G1;

public final class f_2 extends a_2 {
}
