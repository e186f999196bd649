/*
 * Stores the response's header fields in two forms: the multi-valued map and a single-valued map.
 * Both setters reject null through Preconditions. The maps are exposed only through toString.
 */
package com.lornetec.live800lib.http.response;

import com.lornetec.live800lib.util.Preconditions;

import java.util.List;
import java.util.Map;

public class HttpResponseHeader {

    private Map<String, List<String>> headerProperties;
    private Map<String, String> headerMap;

    public void setHeaderProperties(Map<String, List<String>> headerProperties) {
        Preconditions.checkNotNull("headerProperties is null.", headerProperties);
        this.headerProperties = headerProperties;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        Preconditions.checkNotNull("headerMap is null.", headerMap);
        this.headerMap = headerMap;
    }

    @Override
    public String toString() {
        return "HttpResponseHeader{" +
                "headerProperties=" + headerProperties +
                ", headerMap=" + headerMap +
                '}';
    }
}
