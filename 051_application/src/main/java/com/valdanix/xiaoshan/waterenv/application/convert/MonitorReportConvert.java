/*
 * Fills readable names on MonitorReportDTO rows in place and returns the same list or page it was
 * given. Exceed-standard codes become StandardExceedEnum descriptions, and level and water-level
 * codes become StandardEnum text. Only the list version numbers rows from 1; the page version
 * leaves serial numbers alone.
 */
package com.valdanix.xiaoshan.waterenv.application.convert;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardExceedEnum;

import java.util.List;

public class MonitorReportConvert {
    public static List<MonitorReportDTO> convert2Name(List<MonitorReportDTO> monitorReportDTOS) {
        // Numbering restarts at 1 on each call, so three rows get 1, 2 and 3.
        long serialNum = 1L;
        for (MonitorReportDTO e : monitorReportDTOS) {
            e.setSerialNum(serialNum);
            if (null != e.getExceedStandard()) {
                e.setExceedStandardName(StandardExceedEnum.getEnumByType(e.getExceedStandard()).getDesc());
            }
            e.setLevelName(StandardEnum.getStandardValue(e.getLevel()));
            e.setWaterLevelName(StandardEnum.getStandardValue(e.getWaterLevel()));
            serialNum++;
        }
        return monitorReportDTOS;
    }

    public static Page<MonitorReportDTO> convert2Name(Page<MonitorReportDTO> page) {
        // Hutool's isNotEmpty is false for both null and empty, so a page without records is
        // returned untouched.
        if (CollUtil.isNotEmpty(page.getRecords())) {
            page.getRecords().forEach(e -> {
                if (null != e.getExceedStandard()) {
                    e.setExceedStandardName(StandardExceedEnum.getEnumByType(e.getExceedStandard()).getDesc());
                }
                e.setLevelName(StandardEnum.getStandardValue(e.getLevel()));
                e.setWaterLevelName(StandardEnum.getStandardValue(e.getWaterLevel()));
            });
        }

        return page;
    }
}
