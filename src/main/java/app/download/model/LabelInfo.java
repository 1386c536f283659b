/*
 * Carries the category, tag, label, source and file name used for download event logging.
 * LabelInfoBuilder collects them through chained setters, and build() copies each value into a new
 * LabelInfo.
 */
package app.download.model;

/**
 * 下载打点需要使用到的参数模型
 */
public class LabelInfo {
    /**
     * 下载打点参数 category
     */
    public String category;

    /**
     * 下载打点参数 tag
     */
    public String tag = "";

    /**
     * 下载打点参数 label
     */
    public String label;

    public String source;

    /**
     * 下载文件的名称
     */
    public String name;

    /**
     * The empty-string tag default is overwritten with the builder's tag, which is null unless
     * setTag was called.
     */
    public LabelInfo(LabelInfoBuilder builder){
        this.category = LabelInfoBuilder.getCategory(builder);
        this.tag = LabelInfoBuilder.getTag(builder);
        this.label = LabelInfoBuilder.getLabel(builder);
        this.source = LabelInfoBuilder.getSource(builder);
        this.name = LabelInfoBuilder.getName(builder);
    }

    public static class LabelInfoBuilder {
        public String category;

        public String tag;

        /**
         * The builder has no setLabel, so label is non-null only when a caller assigns this public
         * field directly.
         */
        public String label;

        public String source;

        public String name;

        public LabelInfoBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public LabelInfoBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LabelInfoBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public LabelInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Each call creates a fresh LabelInfo from the builder's current values, so one builder
         * can produce several objects.
         */
        public LabelInfo build(){
            return new LabelInfo(this);
        }

        /**
         * Static accessors that the LabelInfo constructor uses to read the builder.
         */
        public static String getCategory(LabelInfoBuilder builder){
            return builder.category;
        }

        public static String getTag(LabelInfoBuilder builder){
            return builder.tag;
        }

        public static String getLabel(LabelInfoBuilder builder){
            return builder.label;
        }

        public static String getSource(LabelInfoBuilder builder){
            return builder.source;
        }
        public static String getName(LabelInfoBuilder builder){
            return builder.name;
        }
    }
}
