// Stands in for the emoji image server that EmojiDownloader fetches from (the address in
// res/values/clui_text.xml, clui_text_emoji_server): serves index.txt, listing the emoticon
// block U+1F600..U+1F64F, and <code points>.png as named by EmojiconHandler, each a placeholder
// PNG of one plain circle. Run alone: java stubs/EmojiServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class EmojiServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("EmojiServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Serves on 127.0.0.1; port 0 picks a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            if (name.equals("index.txt")) {
                StringBuilder sb = new StringBuilder();
                for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
                    sb.append(Integer.toHexString(cp)).append(".png\n");
                }
                body = sb.toString().getBytes(StandardCharsets.UTF_8);
            } else if (name.matches("[0-9a-f]+(_[0-9a-f]+)*\\.png")) {
                body = png(name.hashCode());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A 64x64 circle whose colour follows the name. */
    static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.8f, 0.9f)));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
