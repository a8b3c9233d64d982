/*
 * Builds a URL by appending name=value pairs to a base address, with '?' before the first pair and
 * '&' before each later one; toString returns the result.
 */
package com.lorbebex.common.android.utils;

import java.net.URLEncoder;

public class HttpRequest
{
    private StringBuilder   requestBuilder;
    private boolean         firstParam;

    public HttpRequest(String address)
    {
        requestBuilder = new StringBuilder();
        requestBuilder.append(address);
        // An address that already holds '?' gets '&' before its first added pair: "a?x=1" plus
        // ("y", 2) gives "a?x=1&y=2".
        firstParam = !address.contains("?");
    }

    public <T> void addParam(String name, T value)
    {
        if (firstParam)
        {
            requestBuilder.append('?');
            firstParam = false;
        }
        else
        {
            requestBuilder.append('&');
        }
        requestBuilder.append(name);
        requestBuilder.append("=");
        // Only the value is encoded, after String.valueOf, so null becomes "null"; the name is
        // appended as given.
        requestBuilder.append(URLEncoder.encode(String.valueOf(value)));
    }

    @Override
    public String toString()
    {
        return requestBuilder.toString();
    }
}
