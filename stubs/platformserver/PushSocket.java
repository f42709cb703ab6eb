/*
 * Stands in for the platform's notice socket that CWSocketService connects to: each side sends one
 * JSON object per line ("\r\n"). It answers the client's login, pings every client more often than
 * the client's 30 s heartbeat check, and pushes notices.
 */
package platformserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class PushSocket {
    private static final long PING_SECONDS = 10;

    /** One connected client; uid is set once its login is accepted. */
    private static class Client {
        final Socket socket;
        volatile String uid;
        volatile int pings; // the client's answers to our pings

        Client(Socket socket) {
            this.socket = socket;
        }

        /** Writes one message as one line. */
        synchronized boolean write(String json) {
            try {
                OutputStream os = socket.getOutputStream();
                os.write((json + "\r\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private final PlatformServer server;
    private final ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "push-ping");
        t.setDaemon(true);
        return t;
    });

    PushSocket(PlatformServer server, InetAddress address) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(0, 50, address);
        Thread accept = new Thread(this::acceptLoop, "push-accept");
        accept.setDaemon(true);
        accept.start();
        pinger.scheduleAtFixedRate(() -> {
            for (Client c : clients) {
                if (c.uid != null) {
                    c.write("{\"type\":\"ping\"}");
                }
            }
        }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    /** Sends to every client logged in as uid; returns how many got it. */
    int send(String uid, String json) {
        int sent = 0;
        for (Client c : clients) {
            if (uid.equals(c.uid) && c.write(json)) {
                sent++;
            }
        }
        return sent;
    }

    /** How many pings the clients logged in as uid have answered. */
    int pingAnswers(String uid) {
        int n = 0;
        for (Client c : clients) {
            if (uid.equals(c.uid)) {
                n += c.pings;
            }
        }
        return n;
    }

    void close() {
        pinger.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Client c = new Client(serverSocket.accept());
                clients.add(c);
                Thread t = new Thread(() -> readLoop(c), "push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Client c) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                JSONObject msg;
                try {
                    msg = JSON.parseObject(line);
                } catch (RuntimeException e) {
                    continue;
                }
                if ("login".equals(msg.getString("type"))) {
                    JSONObject data = msg.getJSONObject("data");
                    String uid = data == null ? null : data.getString("uid");
                    boolean ok = server.tokenValid(uid, data == null ? null : data.getString("token"));
                    c.uid = ok ? uid : null;
                    c.write(ok ? "{\"type\":\"login\",\"code\":1}"
                            : "{\"type\":\"login\",\"code\":0,\"msg\":\"登录已失效\"}");
                } else if ("ping".equals(msg.getString("type"))) {
                    c.pings++;
                }
                // "data" (device info) needs no reply.
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
