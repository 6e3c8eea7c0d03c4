// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter of policy 1 (and any policy with no reporter of its own), a batch at launch, with no state of its own.
package analytics;

public final class LaunchReporter extends Reporter {
}
