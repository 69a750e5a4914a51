// Stand-in for the e-card backend, feeds and pages: the https side (the backend's API and APK download, the avatar upload and image), a CONNECT proxy port tunnelling to an HTTPS listener with a test certificate.
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * https.proxyHost/https.proxyPort point at {@link #proxyPort()}: a client's CONNECT is answered
 * and its bytes are piped to an HttpsServer sharing the plain server's handler. The certificate is
 * made once per JVM with the JDK's keytool; {@link #trustStore()} holds it for
 * javax.net.ssl.trustStore.
 */
public class HttpsTunnel {
    static final String PASSWORD = "changeit";
    static final String HOSTS = "dns:upload.example,dns:service.example,dns:cardservice.example,"
            + "dns:ecard.example,dns:localhost,ip:127.0.0.1";

    private static File keyStore;
    private static File trustStore;

    private final HttpsServer https;
    private final ServerSocket proxy;
    private final Executor executor;

    public HttpsTunnel(HttpHandler handler, Executor executor) throws Exception {
        this.executor = executor;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own TLS, whatever provider a test sandbox puts first (Robolectric adds Conscrypt).
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);

        InetAddress local = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", handler);
        https.setExecutor(executor);
        https.start();

        proxy = new ServerSocket(0, 50, local);
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "ecard-https-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
    }

    /** A JKS trust store holding only the test certificate. */
    static synchronized File trustStore() throws Exception {
        if (trustStore == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keys.load(in, PASSWORD.toCharArray());
            }
            Certificate certificate = keys.getCertificate("ecard");
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("ecard", certificate);
            File file = new File(keyStore.getParentFile(), "trust.jks");
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, PASSWORD.toCharArray());
            }
            trustStore = file;
        }
        return trustStore;
    }

    private static synchronized File keyStore() throws Exception {
        if (keyStore == null) {
            File dir = Files.createTempDirectory("ecard-stub-tls").toFile();
            dir.deleteOnExit();
            File file = new File(dir, "server.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ecard", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=ecard-stub",
                    "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(process.getInputStream(), output);
            if (process.waitFor() != 0 || !file.isFile()) {
                throw new IOException("keytool failed: " + output.toString("UTF-8"));
            }
            file.deleteOnExit();
            new File(dir, "trust.jks").deleteOnExit();
            keyStore = file;
        }
        return keyStore;
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                executor.execute(new Runnable() {
                    public void run() {
                        tunnel(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] bytes = head.toByteArray();
                int n = bytes.length;
                if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                    break;
                }
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                client.close();
                return;
            }
            // The CONNECT target named in the request head is never read: every tunnel goes to the
            // local HTTPS listener, unlike a standard HTTP proxy, which opens its tunnel to the
            // host and port that the CONNECT line names.
            final Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            Thread back = new Thread(new Runnable() {
                public void run() {
                    pipe(server, client);
                }
            }, "ecard-https-tunnel");
            back.setDaemon(true);
            back.start();
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
