/*
 * Builds a name=value string from request parameters, ordered by name.
 */
package com.velvara.sdklibrary.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SignUtil {
    /**
     * Example: [b=2, a=1] gives "a=1&b=2". An empty list gives "". A repeated name keeps its last
     * value but appears twice, so [a=1, a=2] gives "a=2&a=2".
     */
    public static String sort(ArrayList<NameValuePair> list) {

        Map<String, String> map = new HashMap<String, String>();
        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            String value = list.get(i).getValue();
            map.put(name, value);
            strList.add(name);
        }

        String[] dictionary = strList.toArray(new String[strList.size()]);

        Arrays.sort(dictionary);

        StringBuilder base = new StringBuilder();
        for (int i = 0; i < dictionary.length; i++) {
            base.append(dictionary[i]).append("=").append(map.get(dictionary[i]));
            if (i < dictionary.length - 1) {
                base.append("&");
            }
        }
        return base.toString();
    }
}
