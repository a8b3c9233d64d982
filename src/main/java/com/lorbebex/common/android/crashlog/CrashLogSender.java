/*
 * Uploads the CrashLogger's report on a background thread. run builds the XML, posts it
 * URL-encoded with the access code as form fields, and reads back the server's reply. The local
 * crash log is cleared only when the reply, read as a number, equals the report's length. Any
 * other outcome leaves the log in place for a later attempt.
 */
package com.lorbebex.common.android.crashlog;

import com.lorbebex.common.android.utils.DebugUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class CrashLogSender implements Runnable
{
    private final String accessCode;
    private final String crashReportUrl;
    private CrashLogger crashLogger;

    public CrashLogSender(CrashLogger crashLogger, String accessCode, String crashReportUrl)
    {
        this.crashLogger = crashLogger;
        this.accessCode = accessCode;
        this.crashReportUrl = crashReportUrl;
    }

    /**
     * Returns right after starting the thread. Sending and clearing happen later, on that thread.
     */
    public void trySendingCrashReportAndClearCrashLog()
    {
        Thread thread = new Thread(null, this, "CrashLogSender");
        thread.start();

    }

    public void run()
    {
        String crashReportXml = crashLogger.getCrashReportXml();
        DebugUtils.debugLog("CrashLogSender", crashReportXml);
        URL url;
        try {
            // The XML is encoded as UTF-8 percent-escapes, so it can sit in a form body next to
            // the access code.
            String encodedCrashData = URLEncoder.encode(crashReportXml, "UTF-8");

            URLConnection conn;
            url = new URL(getCrashReportUploadLink());
            conn = url.openConnection();
            conn.setDoOutput(true);

            OutputStream out = conn.getOutputStream();
            OutputStreamWriter wr = new OutputStreamWriter(out);
            // The body reads "accesscode=...&xml=...". Setting doOutput earlier makes this
            // connection send a request body.
            String data = "accesscode=" + URLEncoder.encode(accessCode);
            wr.write(data);
            data = "&xml=" + encodedCrashData;
            wr.write(data);
            wr.close();

            InputStream in = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader rd = new BufferedReader(isr);
            String response  = readResponse(rd);
            rd.close();

            // The server is expected to reply with the number of characters it received. A
            // non-numeric reply throws NumberFormatException, which is caught below, and the log
            // is kept.
            int charsSent = Integer.parseInt(response);

            DebugUtils.debugLog("CrashLogSender", "#chars sent: " + crashReportXml.length());
            // Compared against the unencoded XML's char count, so a short or truncated upload does
            // not clear the log.
            if (charsSent == crashReportXml.length())
            {
                crashLogger.clearCrashLog();
                DebugUtils.debugLog("CrashLogSender", "CrashLog was sent and cleared.");
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Joins all response lines with "\n" and no trailing newline. A one-line reply "1234" stays
     * "1234" for parseInt.
     */
    private String readResponse(BufferedReader rd) throws IOException
    {
        StringBuilder result = new StringBuilder();
        String line = "";
        boolean isFirst = true;
        while ((line = rd.readLine()) != null) {
            DebugUtils.debugLog("CrashLogSender", line);
            if (!isFirst)
                result.append("\n");
            result.append(line);
            isFirst = false;
        }
        return result.toString();
    }


    private String getCrashReportUploadLink()
    {
        return crashReportUrl;
    }
}
