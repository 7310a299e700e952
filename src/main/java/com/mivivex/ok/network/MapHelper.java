package com.mivivex.ok.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapHelper {
    private static MapBuilder builder;

    public MapHelper() {
        this.builder = new MapBuilder();
    }

    public MapBuilder param(String key, String value){
        return builder.param(key, value);
    }

    public class MapBuilder {
        private Map<String, Object> params = new HashMap();

        MapBuilder() {
            if (params != null) {
                params.clear();
            }
        }

        public Map<String, Object> build() {
            return params;
        }

        /**
         * A null or empty value is skipped, so the key is absent rather than "".
         */
        public MapBuilder param(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Always stored, as a decimal string: 7 becomes "7".
         */
        public MapBuilder param(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public MapBuilder param(String key, List value) {
            params.put(key, value);
            return this;
        }
    }
}
