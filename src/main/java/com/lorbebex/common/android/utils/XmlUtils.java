/*
 * Formats values as escaped XML attributes and text.
 */
package com.lorbebex.common.android.utils;

public class XmlUtils {

    /**
     * Appends the attribute ` name="value"`, the value escaped.
     */
    public static void appendParam(StringBuilder builder, String name, Object value) {
        builder.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
    }

    public static String escape(String text) {
        // The ampersand is replaced first, because replacing it later would turn each added &lt;
        // into &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
