// Stand-in for the review server that the rate-us dialog posts feedback to
// (POST /appreview/v1/add_review). A small standalone program, not part of the app:
//     java stubs/review-server/ReviewServer.java [port] [file]
// It decrypts each review with the app's scheme (AES/CBC/PKCS5, key from the SHA-256 hex of the
// app's passphrase, Base64 text whose first 16 plain characters are padding), appends the review
// to the file (default reviews.txt), and answers with the stored review encrypted the same way.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReviewServer {
    static final String PASSPHRASE = "VoEDexAF8PRzntXT";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "reviews.txt";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appreview/v1/add_review", exchange -> handle(exchange, file));
        server.start();
        System.out.println("Review server on http://127.0.0.1:" + port + "/, writing to " + file);
    }

    static void handle(HttpExchange exchange, String file) throws IOException {
        int status;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(body.trim()));
            // the first block decrypts to noise (the IV is not sent): it held the 16 padding characters
            String review = new String(plain, 16, plain.length - 16, StandardCharsets.UTF_8);
            synchronized (ReviewServer.class) {
                try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                    writer.write(review + "\n");
                }
            }
            String answer = "{\"status\":\"added\",\"review\":" + review + "}";
            reply = Base64.getEncoder().encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, (randomHex() + answer).getBytes(StandardCharsets.UTF_8)));
            status = 200;
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs AES/CBC/PKCS5 with the app's key and a random IV. */
    static byte[] crypt(int mode, byte[] input) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(randomHex().getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    static String randomHex() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
