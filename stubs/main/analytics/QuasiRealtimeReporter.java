// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter of policy 11, a short interval, with no state of its own.
package analytics;

public final class QuasiRealtimeReporter extends Reporter {
}
