package jp.co.fressay;

import com.lv.imanara.core.base.util.DistanceUtil;
import org.junit.Test;

import static org.junit.Assert.*;

public class DistanceUtilTest {
    // metres cut below 1 km, km cut to one place up to 20 km, null beyond or on bad input
    @Test
    public void boundaries() {
        String[][] cases = {{"999.9", "999m"}, {"1999", "1.9km"}, {"1200", "1.2km"}, {"20000", "20.0km"}, {"20000.1", null}, {"abc", null}, {null, null}};
        for (String[] c : cases) assertEquals(c[0], c[1], DistanceUtil.Companion.toDistanceForPresentation(c[0]));
    }
}
