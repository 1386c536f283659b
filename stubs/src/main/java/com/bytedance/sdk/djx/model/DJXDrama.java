// Stand-in for the DJX short-drama SDK's drama model com.bytedance.sdk.djx.model.DJXDrama.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public int total;

    public DJXDrama(long id, String title, int total) {
        this.id = id;
        this.title = title;
        this.total = total;
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", total=" + total + "}";
    }
}
