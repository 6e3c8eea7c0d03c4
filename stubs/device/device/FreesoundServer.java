// Stand-in for the Freesound API (https://freesound.org/apiv2/), served on this machine for runs
// and tests. It answers the search the app sends (GET <base>search/?query=...&token=...) by matching
// the query's words against the names of a few local sound files (stubs/device/sounds: file
// "gentle_rain_for_sleep.wav" is the sound "gentle rain for sleep"), refuses a token it was not
// given with 401, replies in the JSON shape FreesoundCallback reads
// ({"count", "results": [{"id", "name", "previews": {"preview-hq-mp3", "preview-lq-mp3"}}]}),
// and serves the preview files it names under <base>previews/.
//
// Start it and point the app at it:
//     FreesoundServer server = new FreesoundServer(new File("stubs/device/sounds"), "my-token");
//     FreesoundApi.baseUrl = server.start();      // http://localhost:PORT/apiv2/
//     ... server.stop();
// (or pass -Dfreesound.base.url=<start()'s value> before FreesoundApi is loaded).
// For error runs: server.searchFailures.add(503) answers the next search with 503 (one per entry);
// server.previewPadTo = n pads every preview with silence up to n bytes (an oversize preview).
package device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class FreesoundServer extends Dispatcher {
    public static final String SEARCH = "/apiv2/search/";
    public static final String PREVIEWS = "/apiv2/previews/";

    public final MockWebServer server = new MockWebServer();
    /** The sound files, sorted by name; sound i has the id 1001 + i. */
    public final List<File> sounds = new ArrayList<>();
    public final Set<String> tokens;
    /** Status codes to answer the next searches (with a known token) with, one per search. */
    public final Queue<Integer> searchFailures = new ConcurrentLinkedQueue<>();
    /** When above a file's size, its preview is padded with zero bytes up to this length. */
    public volatile long previewPadTo = 0;

    public FreesoundServer(File soundsDir, String... tokens) {
        File[] files = soundsDir.listFiles((dir, name) -> name.endsWith(".wav") || name.endsWith(".mp3"));
        if (files != null) {
            sounds.addAll(Arrays.asList(files));
        }
        Collections.sort(sounds);
        this.tokens = new HashSet<>(Arrays.asList(tokens));
    }

    /** Starts the server and returns the base URL to give the app (ends with "/apiv2/"). */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return server.url("/apiv2/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The sound's name as the search shows it: the file name without extension, "_" as spaces. */
    public static String soundName(File file) {
        String name = file.getName();
        return name.substring(0, name.lastIndexOf('.')).replace('_', ' ');
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.startsWith(PREVIEWS)) {
            return preview(path.substring(PREVIEWS.length()));
        }
        if (path.equals(SEARCH) || path.equals(SEARCH + "text/")) {
            return search(url, request.getHeader("Authorization"));
        }
        return json(404, "{\"detail\": \"Not found.\"}");
    }

    private MockResponse search(HttpUrl url, String authorization) {
        String token = url.queryParameter("token");
        if (token == null && authorization != null && authorization.startsWith("Token ")) {
            token = authorization.substring(6).trim();
        }
        if (token == null || !tokens.contains(token)) {
            return json(401, "{\"detail\": \"Invalid token.\"}");
        }
        Integer failure = searchFailures.poll();
        if (failure != null) {
            return json(failure, "{\"detail\": \"Stand-in failure " + failure + ".\"}");
        }
        String query = url.queryParameter("query");
        // Words are matched only against file names, unlike Freesound, which also searches tags
        // and descriptions.
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        String pageSize = url.queryParameter("page_size");
        int limit = pageSize == null ? 15 : Integer.parseInt(pageSize);
        StringBuilder results = new StringBuilder();
        int count = 0;
        for (int i = 0; i < sounds.size(); i++) {
            String name = soundName(sounds.get(i));
            boolean match = true;
            for (String word : words) {
                match &= name.toLowerCase(Locale.ROOT).contains(word);
            }
            if (!match) {
                continue;
            }
            if (count++ < limit) {
                // Both previews point at the same local file, which may be a WAV, while Freesound
                // serves separate MP3 previews at two qualities.
                String preview = server.url(PREVIEWS + sounds.get(i).getName()).toString();
                results.append(results.length() == 0 ? "" : ", ")
                        .append("{\"id\": ").append(1001 + i)
                        .append(", \"name\": \"").append(name.replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\", \"previews\": {\"preview-hq-mp3\": \"").append(preview)
                        .append("\", \"preview-lq-mp3\": \"").append(preview).append("\"}}");
            }
        }
        // "next" is always null here, even when count exceeds the page size, unlike Freesound,
        // which gives the next page's URL.
        return json(200, "{\"count\": " + count + ", \"next\": null, \"previous\": null, \"results\": ["
                + results + "]}");
    }

    private MockResponse preview(String fileName) {
        for (File file : sounds) {
            if (file.getName().equals(fileName)) {
                try {
                    Buffer body = new Buffer().write(Files.readAllBytes(file.toPath()));
                    if (previewPadTo > body.size()) {
                        body.write(new byte[(int) (previewPadTo - body.size())]);
                    }
                    String type = fileName.endsWith(".mp3") ? "audio/mpeg" : "audio/wav";
                    return new MockResponse().setHeader("Content-Type", type).setBody(body);
                } catch (IOException e) {
                    return json(500, "{\"detail\": \"" + e.getMessage() + "\"}");
                }
            }
        }
        return json(404, "{\"detail\": \"Not found.\"}");
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
