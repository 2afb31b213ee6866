/*
 * Joins name-value pairs into a query string of name=value entries separated by &, taken from
 * either a HashMap or a list of NameValuePair. Neither method URL-encodes names or values.
 */
package com.drateno.network.params;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class QueryStringBuilder {
    /**
     * Entries follow the HashMap's iteration order, which is not defined. A null value still
     * writes the key and '=', so {a=null} gives a=.
     */
    public static final String buildQuery(HashMap<String, Object> map) {
        StringBuffer buffer = new StringBuffer();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            buffer.append(key);
            buffer.append('=');
            if (value == null) continue;
            buffer.append(value.toString());
        }
        return buffer.toString();
    }

    /**
     * A null list gives an empty string. Pairs keep their list order, so [a=1, b=null] gives
     * a=1&b=.
     */
    public static final String buildQuery(List<NameValuePair> list) {
        StringBuffer buffer = new StringBuffer();
        int count = list == null ? 0 : list.size();
        for (int i = 0; i < count; ++i) {
            String name = list.get(i).getName();
            String value = list.get(i).getValue();
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            buffer.append(name);
            buffer.append('=');
            if (value == null) continue;
            buffer.append(value.toString());
        }
        return buffer.toString();
    }
}
