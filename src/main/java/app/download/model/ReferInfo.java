/*
 * Holds a download source string and a tag for event logging, built through ReferInfoBuilder's
 * chained setters.
 */
package app.download.model;

/**
* ReferInfo  下载打点需要使用到的参数模型
*/
public class ReferInfo {
    /**
     * 下载来源
     */
    public String refer;

    public String tag;

    /**
     * Copies both values from the builder; either one stays null when its setter was never called.
     */
    public ReferInfo(ReferInfoBuilder builder){
        refer=ReferInfoBuilder.getRefer(builder);
        tag=ReferInfoBuilder.getTag(builder);
    }

    public String getRefer() {
        return refer;
    }

    public static class ReferInfoBuilder{

        public String refer;

        public String tag;

        public ReferInfoBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ReferInfoBuilder setRefer(String refer) {
            this.refer = refer;
            return this;
        }
        /**
         * Each call returns a new ReferInfo that reflects the builder's current values.
         */
        public ReferInfo build(){
            return new ReferInfo(this);
        }

        public static String getTag(ReferInfoBuilder builder){
            return builder.tag;
        }
        public static String getRefer(ReferInfoBuilder builder){
            return builder.refer;
        }
    }
}
