package com.valdanix.xiaoshan.waterenv.application;

import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorStandardValue;
import com.valdanix.xiaoshan.waterenv.application.helper.MonitorItemStandardHelper;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The class limits that grade one water-quality factor: upper bounds for "smaller is better",
 * lower bounds for "bigger is better", class 6 when no limit is met.
 */
class MonitorItemStandardHelperTest {

    /**
     * Builds the limit of one class. The limit is kept as a string, as the entity holds it.
     */
    private static MonitorStandardValue limit(int standard, String value) {
        MonitorStandardValue v = new MonitorStandardValue();
        v.setStandard(standard);
        v.setValue(value);
        return v;
    }

    @Test
    void upperBoundsGiveTheFirstClassNotExceeded() {
        // For ammonia, 0.4 is above 0.15 but within 0.5, so it gives class 2. A value equal to a
        // limit still meets that class. A value above every limit gives 6.
        List<MonitorStandardValue> ammonia = List.of(limit(1, "0.15"), limit(2, "0.5"), limit(3, "1.0"));
        assertEquals(2, MonitorItemStandardHelper.getAsc(ammonia, 0.4));
        assertEquals(1, MonitorItemStandardHelper.getAsc(ammonia, 0.15));
        assertEquals(6, MonitorItemStandardHelper.getAsc(ammonia, 1.2));
    }

    @Test
    void lowerBoundsGiveTheFirstClassReached() {
        // For oxygen, 5.5 misses 7.5 and 6 but reaches 5, so it gives class 3. A value below every
        // limit gives 6.
        List<MonitorStandardValue> oxygen = List.of(limit(1, "7.5"), limit(2, "6"), limit(3, "5"));
        assertEquals(3, MonitorItemStandardHelper.getDesc(oxygen, 5.5));
        assertEquals(1, MonitorItemStandardHelper.getDesc(oxygen, 8.0));
        assertEquals(6, MonitorItemStandardHelper.getDesc(oxygen, 4.0));
    }
}
