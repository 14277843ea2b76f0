/*
 * Sends real WebDAV requests through one OkHttpClient, with the Basic header added to each request
 * once credentials are set. Each PROPFIND answer is read fully and parsed namespace-aware.
 * Properties are taken only from propstats whose status line is 2xx or absent. Each href is cut
 * down to its path, its last segment is percent-decoded into the name, and the etag loses a W/
 * prefix and its quotes. A status outside 2xx closes the response and throws SardineException with
 * that code. get() leaves its response open for the caller's stream.
 */
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavQuota;
import com.thegrizzlylabs.sardineandroid.DavResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for sardine-android's OkHttpSardine (the library is not served): a WebDAV client over
 * okhttp with the calls the sync code makes. PROPFIND (list, getQuota), GET, PUT, DELETE and MKCOL
 * go to the server as real requests with preemptive basic auth once setCredentials is called;
 * an error status becomes a SardineException carrying it.
 */
public class OkHttpSardine {
    private static final String DAV = "DAV:";
    private static final MediaType XML = MediaType.get("text/xml; charset=utf-8");

    private final OkHttpClient client;
    private String authorization;

    public OkHttpSardine() {
        client = new OkHttpClient();
    }

    public void setCredentials(String username, String password) {
        authorization = Credentials.basic(username, password, StandardCharsets.UTF_8);
    }

    /** The resource and its children (PROPFIND, Depth 1). */
    public List<DavResource> list(String url) throws IOException {
        return list(url, 1);
    }

    /** PROPFIND with the given Depth (a negative depth asks for "infinity"). */
    public List<DavResource> list(String url, int depth) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:getetag/>"
                + "<D:getcontentlength/><D:getlastmodified/></D:prop></D:propfind>";
        Document doc = propfind(url, depth < 0 ? "infinity" : Integer.toString(depth), body);
        List<DavResource> resources = new ArrayList<>();
        NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            String href = text(child(response, "href"));
            if (href == null) {
                continue;
            }
            String path = pathOf(href.trim());
            String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            String name = percentDecode(trimmed.substring(trimmed.lastIndexOf('/') + 1));
            String etag = okProperty(response, "getetag");
            if (etag != null) {
                etag = etag.trim();
                if (etag.startsWith("W/")) {
                    etag = etag.substring(2);
                }
                if (etag.length() >= 2 && etag.startsWith("\"") && etag.endsWith("\"")) {
                    etag = etag.substring(1, etag.length() - 1);
                }
            }
            resources.add(new DavResource(path, name, etag));
        }
        return resources;
    }

    /** RFC 4331 quota of the collection (PROPFIND, Depth 0). */
    public DavQuota getQuota(String url) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:quota-available-bytes/>"
                + "<D:quota-used-bytes/></D:prop></D:propfind>";
        Document doc = propfind(url, "0", body);
        NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
        long available = -1;
        if (responses.getLength() > 0) {
            String value = okProperty((Element) responses.item(0), "quota-available-bytes");
            if (value != null && !value.trim().isEmpty()) {
                try {
                    available = Long.parseLong(value.trim());
                } catch (NumberFormatException ignored) {
                    // Not a number: treated as not reported.
                }
            }
        }
        return new DavQuota(available);
    }

    /** The body of the resource; closing the stream ends the response. */
    public InputStream get(String url) throws IOException {
        Response response = client.newCall(request(url).get().build()).execute();
        check(response);
        return response.body().byteStream();
    }

    public void put(String url, File localFile, String contentType) throws IOException {
        RequestBody body = RequestBody.create(localFile, contentType == null ? null : MediaType.parse(contentType));
        execute(request(url).put(body).build());
    }

    public void delete(String url) throws IOException {
        execute(request(url).delete().build());
    }

    /** MKCOL. */
    public void createDirectory(String url) throws IOException {
        execute(request(url).method("MKCOL", null).build());
    }

    // ---- requests ----

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return builder;
    }

    private void execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            check(response);
        }
    }

    private Document propfind(String url, String depth, String body) throws IOException {
        Request request = request(url).header("Depth", depth)
                .method("PROPFIND", RequestBody.create(body, XML)).build();
        try (Response response = client.newCall(request).execute()) {
            check(response);
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                return builder.parse(new java.io.ByteArrayInputStream(bytes));
            } catch (Exception e) {
                throw new SardineException("Cannot read the PROPFIND answer of " + url + ": " + e.getMessage(),
                        response.code());
            }
        }
    }

    private static void check(Response response) throws SardineException {
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new SardineException("Unexpected response (" + code + " " + response.message() + ")", code);
        }
    }

    // ---- multistatus reading ----

    /** The text of a DAV: property inside a propstat whose status is 2xx, or null. */
    private static String okProperty(Element response, String property) {
        NodeList propstats = response.getElementsByTagNameNS(DAV, "propstat");
        for (int i = 0; i < propstats.getLength(); i++) {
            Element propstat = (Element) propstats.item(i);
            String status = text(child(propstat, "status"));
            if (status != null && !status.matches("\\S+\\s+2\\d\\d.*")) {
                continue;
            }
            NodeList found = propstat.getElementsByTagNameNS(DAV, property);
            if (found.getLength() > 0) {
                return text(found.item(0));
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && DAV.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Node node) {
        return node == null ? null : node.getTextContent();
    }

    /** An href may be a full URL or a path; the path is kept as the server wrote it. */
    private static String pathOf(String href) {
        int scheme = href.indexOf("://");
        if (scheme < 0) {
            return href;
        }
        int slash = href.indexOf('/', scheme + 3);
        return slash < 0 ? "/" : href.substring(slash);
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            int percent = s.indexOf('%', i);
            int stop = percent < 0 ? s.length() : percent;
            byte[] plain = s.substring(i, stop).getBytes(StandardCharsets.UTF_8);
            out.write(plain, 0, plain.length);
            if (percent < 0) {
                break;
            }
            if (percent + 2 < s.length() && Character.digit(s.charAt(percent + 1), 16) >= 0
                    && Character.digit(s.charAt(percent + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(percent + 1, percent + 3), 16));
                i = percent + 3;
            } else {
                out.write('%');
                i = percent + 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
