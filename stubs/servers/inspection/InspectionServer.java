package inspection;

import app.packet.PacketCodec;
import app.sdk.session.common.message.IncomingMessage;
import app.sdk.session.internal.packet.encoder.MessageEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the remote app-inspection server that the SDK (app.session.CyraRix) connects to,
 * and for the crash store its reports go to. On loopback at the port it is given: it starts
 * sessions for the one app it knows (POST /sessions/start), takes each session's websocket
 * (/create?connectionToken=...), keeps the event batches and command answers that arrive there,
 * sends commands, and keeps the crash reports posted to /api/PROJECT/store/. A start is refused
 * with BILLING_REQUIRED unless a test sets paid.
 */
public final class InspectionServer {

    public final MockWebServer web = new MockWebServer();
    public final ObjectMapper mapper = new ObjectMapper();
    public final MessageEncoder encoder = new MessageEncoder(mapper);
    public final PacketCodec codec = new PacketCodec();
    public final String apiKey;
    public final int port;
    public volatile boolean paid;

    public final List<JsonNode> starts = new CopyOnWriteArrayList<>();
    public final List<IncomingMessage.EventMessage> events = new CopyOnWriteArrayList<>();
    public final Map<Integer, IncomingMessage.CommandMessage> answers = new ConcurrentHashMap<>();
    public final List<JsonNode> crashReports = new CopyOnWriteArrayList<>();
    /** Session id by session token, and session token by connection token. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> connections = new ConcurrentHashMap<>();
    public final AtomicInteger lastSessionId = new AtomicInteger();
    public final AtomicInteger lastCommandId = new AtomicInteger();
    public volatile WebSocket socket;

    public InspectionServer(String apiKey, int port) {
        this.apiKey = apiKey;
        this.port = port;
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    if (path.equals("/sessions/start")) {
                        return start(mapper.readTree(request.getBody().readUtf8()));
                    } else if (path.startsWith("/create?connectionToken=") && connections.containsKey(path.substring(24))) {
                        return new MockResponse().withWebSocketUpgrade(new Listener());
                    } else if (path.matches("/api/\\d+/store/")) {
                        crashReports.add(mapper.readTree(request.getBody().readUtf8()));
                        return new MockResponse();
                    }
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(400);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void start() throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /**
     * A start whose name is the token of an earlier session carries that session on.
     */
    public MockResponse start(JsonNode request) {
        starts.add(request);
        if (!apiKey.equals(request.path("apiKey").asText())) {
            return refuse(404, "APP_NOT_FOUND");
        } else if (!"android".equals(request.path("client").path("platform").asText())) {
            return refuse(400, "PLATFORM_MISMATCH");
        } else if (!paid) {
            return refuse(402, "BILLING_REQUIRED");
        }
        String token = request.path("name").asText(null);
        Integer id = token != null ? sessions.get(token) : null;
        if (id == null) {
            token = UUID.randomUUID().toString();
            id = lastSessionId.incrementAndGet();
            sessions.put(token, id);
        }
        String connectionToken = UUID.randomUUID().toString();
        connections.put(connectionToken, token);
        return new MockResponse().setBody(mapper.createObjectNode()
                .put("id", id)
                .put("token", token)
                .put("baseUrl", "ws://127.0.0.1:" + port)
                .put("connectionToken", connectionToken)
                .toString());
    }

    public MockResponse refuse(int code, String error) {
        return new MockResponse().setResponseCode(code).setBody(mapper.createObjectNode().put("error", error).toString());
    }

    /**
     * Sends a command over the open socket and returns its id, under which its answer arrives.
     */
    public int send(String action, Object payload) throws Exception {
        int id = lastCommandId.incrementAndGet();
        socket.send(ByteString.of(codec.encode(encoder.encode(new IncomingMessage.CommandMessage(id, action, payload, null)))));
        return id;
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    public final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try {
                IncomingMessage message = encoder.decode(codec.decode(bytes.toByteArray()));
                if (message instanceof IncomingMessage.EventBatch) {
                    events.addAll(((IncomingMessage.EventBatch) message).events);
                } else if (message instanceof IncomingMessage.CommandMessage) {
                    IncomingMessage.CommandMessage answer = (IncomingMessage.CommandMessage) message;
                    answers.put(answer.id, answer);
                }
            } catch (Exception e) {
                webSocket.close(1003, String.valueOf(e));
            }
        }
    }
}
