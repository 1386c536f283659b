// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the position helper indicators share.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /** Past either end, a title of the same width is assumed beside the last (or first) one. */
    public static PositionData getImitativePositionData(List<PositionData> positions, int index) {
        if (index >= 0 && index < positions.size()) {
            return positions.get(index);
        }
        PositionData edge = index < 0 ? positions.get(0) : positions.get(positions.size() - 1);
        int steps = index < 0 ? index : index - (positions.size() - 1);
        int shift = steps * edge.width();
        PositionData data = new PositionData();
        data.left = edge.left + shift;
        data.right = edge.right + shift;
        data.top = edge.top;
        data.bottom = edge.bottom;
        data.contentLeft = edge.contentLeft + shift;
        data.contentRight = edge.contentRight + shift;
        data.contentTop = edge.contentTop;
        data.contentBottom = edge.contentBottom;
        return data;
    }
}
