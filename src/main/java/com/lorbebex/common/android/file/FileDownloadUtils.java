/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as a String, or null
 * on any failure. executeJsonRequest wraps JSON text as one form field and passes it to
 * readContentFromUrl, which builds a UTF-8 form-encoded POST. readContentFromUrlViaGet builds a
 * bare GET. Both end in readContentFromRequest, which asks for gzip, executes the request and
 * reads the body through getResponseText. ParameterBuilder collects the name/value pairs used as
 * the POST form.
 */
package com.lorbebex.common.android.file;

import android.util.Log;

import com.lorbebex.common.android.utils.DebugUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class FileDownloadUtils {

    /**
     * A null jsonRequest sends a POST with no body rather than an empty field.
     */
    public static String executeJsonRequest(String urlText, String jsonRequest) {
        if (DebugUtils.FLAG_IS_DEBUG_OUTPUT_ENABLED.value()) {
            DebugUtils.debugVLog(Log.WARN, "FileDownloadUtils", "urlText: "
                    + urlText + ", jsonRequest: " + jsonRequest);
        }
        List<NameValuePair> parameters = null;
        if (jsonRequest != null) {
            parameters = new ParameterBuilder(
                    "jsonRequest", jsonRequest).getParameters();
        }

        return readContentFromUrl(urlText, parameters);
    }

    /**
     * Reads content from URL as string. UTF-8 charset expected in URL.
     */
    public static String readContentFromUrl(String urlText, List<NameValuePair> parameters) {
        HttpPost httppost = new HttpPost(urlText);
        // Sends only the language code of the default locale, for example en rather than en_US.
        httppost.addHeader("Accept-Language", Locale.getDefault().getLanguage());

        if (parameters != null) {
            UrlEncodedFormEntity encodedParams;
            try {
                encodedParams = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                // Should never happen
                throw new RuntimeException(e);
            }
            // Produces the Content-Type application/x-www-form-urlencoded; charset=UTF-8.
            encodedParams.setContentType(URLEncodedUtils.CONTENT_TYPE + HTTP.CHARSET_PARAM + "UTF-8");
            encodedParams.setContentEncoding(HTTP.UTF_8);

            httppost.setEntity(encodedParams);
        }

        return readContentFromRequest(httppost);
    }

    public static String readContentFromUrlViaGet(String url) {
        HttpGet httpGet = new HttpGet(url);
        return readContentFromRequest(httpGet);
    }

    /**
     * Creates a new client on each call. Status 300 and above, a ClientProtocolException and an
     * IOException all produce null, so callers cannot tell an HTTP error from a network failure.
     */
    private static String readContentFromRequest(HttpUriRequest request) {
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;

        try {
            modifyRequestToAcceptGzipResponse(request);
            response = client.execute(request);

            if (response.getStatusLine().getStatusCode() >= 300) {
                return null;
            } else {
                return getResponseText(response);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the response has no entity. Otherwise the whole decoded body is also
     * written to the info log.
     */
    public static String getResponseText(HttpResponse response) throws IOException {
        InputStream in;
        String content;

        HttpEntity entity = response.getEntity();

        if (entity == null) {
            content = null;
        } else {
            in = getUngzippedContent(entity);
            content = readStreamToString(in);
            DebugUtils.debugVLog(Log.INFO, "FileDownloadUtils", "content=" + content);
        }
        return content;
    }

    /**
     * readLine drops line terminators and the lines are joined without them, so a body of a,
     * newline, b comes back as ab. The stream is closed only when reading reaches the end without
     * an exception.
     */
    public static String readStreamToString(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName(HTTP.UTF_8)), 1000);

        String line;

        StringBuilder content = new StringBuilder();
        for (line = reader.readLine(); line != null; line = reader.readLine()) {
            content.append(line);
        }

        in.close();

        return content.toString();
    }

    /**
     * The header is added to the request object itself, so it goes out when that request is
     * executed.
     */
    private static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /** Gets the input stream from a response entity.  If the
     * entity is gzipped then this will get a stream over the uncompressed
     * data.
     *
     * @param entity the entity whose content should be read
     * @return the input stream to read from
     */
    private static InputStream getUngzippedContent(HttpEntity entity)
            throws IOException {
        // A missing stream, a missing Content-Encoding header or a header with no value each
        // return the raw stream unchanged. Any encoding value containing gzip is wrapped for
        // decompression.
        InputStream responseStream = entity.getContent();
        if (responseStream == null) return responseStream;
        Header header = entity.getContentEncoding();
        if (header == null) return responseStream;
        String contentEncoding = header.getValue();
        if (contentEncoding == null) return responseStream;
        if (contentEncoding.contains("gzip")) responseStream
                = new GZIPInputStream(responseStream);
        return responseStream;
    }
    /**
     * Keeps form parameters in insertion order. add and addOpt return this, so calls can be
     * chained.
     */
    public static class ParameterBuilder {
        private List<NameValuePair> parameters = new ArrayList<NameValuePair>();

        public ParameterBuilder() {
        }

        public ParameterBuilder(String key, String value) {
            add(key, value);
        }

        public static ParameterBuilder createAndAdd(String key, String value) {
            return new ParameterBuilder(key, value);
        }

        public ParameterBuilder add(String key, String value) {
            parameters.add(new BasicNameValuePair(key, value));
            return this;
        }

        /**
         * Skips the pair when either key or value is null, whereas add keeps a null value as
         * given.
         */
        public ParameterBuilder addOpt(String key, String value) {
            if (key != null && value != null) {
                return add(key, value);
            } else {
                return this;
            }
        }

        /**
         * Stores the boolean as the text true or false.
         */
        public ParameterBuilder add(String key, boolean value) {
            return add(key, String.valueOf(value));
        }

        /**
         * Returns the builder's own list, not a copy, so later add calls also show up in a list
         * obtained earlier.
         */
        public List<NameValuePair> getParameters() {
            return parameters;
        }
    }
}
