/*
 * Stand-in for the shop app's backend: the local H5 packages. transform/url_to_html.html tells the
 * app, for a page whose URL matches static_resources' htmlResource.urlRegex, which two zips hold
 * it (the static part and the changing part) and their sizes; h5zip/<name>.zip serves them. The
 * static zip holds index.html and a 1.2 MB asset, so it is over the app's 1 MB background limit.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class H5PackageHandlers {

    static final String ZIP = "h5zip/";
    static final String STATIC_ZIP = "static_v1.zip";
    static final String CHANGE_ZIP = "change_v1.zip";

    private final byte[] staticZip;
    private final byte[] changeZip;

    H5PackageHandlers() throws IOException {
        byte[] asset = new byte[1200 * 1024];
        new Random(7).nextBytes(asset);
        staticZip = zip(new String[]{"index.html", "assets/bg.dat"}, new byte[][]{
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>本地页面</title>"
                        + "<script src=\"js/change.js\"></script></head><body><div id=\"app\"></div></body></html>")
                        .getBytes(StandardCharsets.UTF_8), asset});
        changeZip = zip(new String[]{"js/change.js"},
                new byte[][]{"window.pageVersion = 1;".getBytes(StandardCharsets.UTF_8)});
    }

    static void register(ShopServer server) {
        final H5PackageHandlers h;
        try {
            h = new H5PackageHandlers();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.api("transform/url_to_html.html", h::urlToHtml);
        server.prefix(ZIP, request -> {
            String name = request.getPath().substring(ZIP.length());
            if (STATIC_ZIP.equals(name)) {
                return ShopReply.bytes(200, "application/zip", h.staticZip);
            }
            if (CHANGE_ZIP.equals(name)) {
                return ShopReply.bytes(200, "application/zip", h.changeZip);
            }
            return ShopReply.bytes(404, "text/plain", new byte[0]);
        });
    }

    /** Param url (Uri-encoded by the app). UrlToHtmlPOJO: title, suffix (the page's route), resZipStatic and resZipChange (url, size). */
    ShopReply urlToHtml(ShopRequest request) throws UnsupportedEncodingException {
        String url = request.param("url");
        if (url == null || url.isEmpty()) {
            return ShopReply.error("ERR_OP_FAILED", "缺少url");
        }
        url = URLDecoder.decode(url, "UTF-8");
        String page = url.substring(url.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject model = new JsonObject();
        model.addProperty("title", "活动页面");
        model.addProperty("suffix", "#/" + page);
        model.add("resZipStatic", res(request.getHostBase() + ZIP + STATIC_ZIP, staticZip.length));
        model.add("resZipChange", res(request.getHostBase() + ZIP + CHANGE_ZIP, changeZip.length));
        return ShopReply.ok(model);
    }

    private static JsonObject res(String url, long size) {
        JsonObject res = new JsonObject();
        res.addProperty("url", url);
        res.addProperty("size", size);
        return res;
    }

    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
