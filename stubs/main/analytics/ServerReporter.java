// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter that follows the server-sent config.
package analytics;

public final class ServerReporter extends Reporter {
    public ServerConfig config;
}
