// Stand-in for the TTVideoEngine (TTSDK player) URL source com.ss.ttvideoengine.source.DirectUrlSource.
package com.ss.ttvideoengine.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectUrlSource {
    private final List<UrlItem> items;

    private DirectUrlSource(List<UrlItem> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<UrlItem> getItems() {
        return items;
    }

    public static class Builder {
        private final List<UrlItem> items = new ArrayList<>();

        public Builder addItem(UrlItem item) {
            items.add(item);
            return this;
        }

        public DirectUrlSource build() {
            return new DirectUrlSource(items);
        }
    }

    public static class UrlItem {
        private final String url;
        private final String cacheKey;

        private UrlItem(String url, String cacheKey) {
            this.url = url;
            this.cacheKey = cacheKey;
        }

        public String getUrl() { return url; }
        public String getCacheKey() { return cacheKey; }

        public static class Builder {
            private String url;
            private String cacheKey;

            public Builder setUrl(String url) { this.url = url; return this; }
            public Builder setCacheKey(String cacheKey) { this.cacheKey = cacheKey; return this; }

            public UrlItem build() { return new UrlItem(url, cacheKey); }
        }
    }
}
