/*
 * Part of the stand-in for the app's server (not the real server): the fields of one request,
 * read from the query, a form body, a JSON body or a multipart/form-data body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The text fields and the uploaded files of a request. */
class Request {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");

    /** An uploaded file part. */
    static class FilePart {
        final String fileName;
        final String contentType;
        final byte[] data;

        FilePart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final Map<String, String> fields = new HashMap<String, String>();
    final Map<String, FilePart> files = new HashMap<String, FilePart>();

    String get(String name) {
        return fields.get(name);
    }

    /**
     * Reads the request. The app sends JSON with the form content type, so a body is JSON when
     * it starts with '{'; multipart is told by its content type.
     */
    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            request.readForm(query);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = param(type, "boundary");
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary != null) {
            request.readMultipart(body, boundary);
        } else {
            String text = new String(body, UTF_8).trim();
            if (text.startsWith("{")) {
                request.readJson(text);
            } else if (text.length() > 0) {
                request.readForm(text);
            }
        }
        return request;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void readForm(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void readJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    fields.put(key, String.valueOf(json.get(key)));
                }
            }
        } catch (JSONException e) {
            // not JSON after all: no fields
        }
    }

    /** Parts are separated by CRLF "--boundary"; each has headers, a blank line and its bytes. */
    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(LATIN_1);
        // The first delimiter may stand at the very start, without the CRLF before it.
        int pos = indexOf(body, ("--" + boundary).getBytes(LATIN_1), 0);
        if (pos < 0) {
            return;
        }
        pos += boundary.length() + 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = pos + 2; // after the CRLF that ends the delimiter line
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN_1), headersStart);
            if (headersEnd < 0) {
                return;
            }
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, UTF_8);
            byte[] data = new byte[end - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            addPart(headers, data);
            pos = end + delimiter.length;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            if (name.equals("content-disposition")) {
                disposition = line.substring(colon + 1);
            } else if (name.equals("content-type")) {
                type = line.substring(colon + 1).trim();
            }
        }
        String name = param(disposition, "name");
        if (name == null) {
            return;
        }
        String fileName = param(disposition, "filename");
        if (fileName != null) {
            files.put(name, new FilePart(fileName, type, data));
        } else {
            String charset = param(type, "charset");
            fields.put(name, new String(data, charset != null && Charset.isSupported(charset)
                    ? Charset.forName(charset) : UTF_8));
        }
    }

    /** A parameter of a header value such as {@code form-data; name="icon"}, unquoted. */
    static String param(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String item : header.split(";")) {
            int eq = item.indexOf('=');
            if (eq > 0 && item.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = item.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
