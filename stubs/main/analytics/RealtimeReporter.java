// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter of policy 0, real time, with no state of its own.
package analytics;

public final class RealtimeReporter extends Reporter {
}
