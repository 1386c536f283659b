// Stand-in for the DJX short-drama SDK's drama catalogue (served by the vendor in the real SDK): a few placeholder
// dramas, so that the widgets have something to page through and lock.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DramaCatalog {
    static final int EPISODES = 30;

    static List<DJXDrama> dramas() {
        List<DJXDrama> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) list.add(new DJXDrama(1000 + i, "短剧 " + i, EPISODES));
        return list;
    }

    static Map<String, Object> report(DJXDrama drama, int episode) {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("total", drama.total);
        if (episode > 0) map.put("index", episode);
        return map;
    }
}
