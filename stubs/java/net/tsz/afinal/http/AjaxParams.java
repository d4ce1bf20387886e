// Replacement for afinal's AjaxParams (net.tsz.afinal, not served by any registry): the request
// parameters of FinalHttp, with only the members this app calls.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    /** A later value replaces an earlier one under the same key; a null value is not kept. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** A file part, sent as multipart/form-data by FinalHttp.post. */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    /** The string parameters (files aside). */
    public Map<String, String> getParam() {
        return params;
    }

    /** The file parameters, for FinalHttp. */
    public Map<String, File> getFiles() {
        return files;
    }

    /** The string parameters as a url-encoded query, e.g. "a=1&b=x%20y". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
