/*
 * Stand-in for the shop app's backend: the images and H5 pages its data names. Images are plain
 * one-colour PNGs made on request: img/<name>.png?w=<px>&h=<px>&c=<rrggbb>&t=<word> (size
 * defaults to 200x200, colour to one taken from the name; the word, for an entry the app shows only
 * as its picture, is written in its middle); a file the app uploaded under that key is served
 * instead. Pages under h5/ are a plain page naming the path.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public class Placeholders {

    public static final String IMG = "img/";
    public static final String H5 = "h5/";

    static void register(ShopServer server) {
        final ShopStore store = server.getStore();
        server.prefix(IMG, request -> {
            ShopReply uploaded = Uploads.serve(store, request.getPath().substring(IMG.length()));
            return uploaded != null ? uploaded : image(request);
        });
        server.prefix(H5, Placeholders::page);
    }

    static ShopReply image(ShopRequest request) throws IOException {
        String name = request.getPath().substring(IMG.length());
        int rgb;
        try {
            rgb = Integer.parseInt(request.param("c"), 16);
        } catch (NumberFormatException e) {
            rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        }
        int width = request.intParam("w", 200);
        int height = request.intParam("h", 200);
        String word = request.param("t");
        byte[] png = word == null ? png(width, height, rgb) : png(width, height, rgb, word);
        return ShopReply.bytes(200, "image/png", png);
    }

    /** The image url with the word its picture carries (an entry the app shows only as its picture). */
    static String withWord(String url, String word) {
        try {
            return url + (url.contains("?") ? "&" : "?") + "t=" + URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A width x height PNG of one colour with the word in white in its middle, half the height tall at most. */
    static byte[] png(int width, int height, int rgb, String word) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int size = Math.min(height / 2, width * 8 / 10 / Math.max(1, word.length()));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(size, 8)));
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.WHITE);
        g.drawString(word, (width - metrics.stringWidth(word)) / 2, (height - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static ShopReply page(ShopRequest request) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + request.getPath()
                + "</title></head><body><p>" + request.getPath() + "</p></body></html>";
        return ShopReply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A width x height PNG (8-bit RGB) filled with one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream pixels = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                pixels.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", raw.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.writeInt(content.length);
        out.write(typeBytes);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }
}
