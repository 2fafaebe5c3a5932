package com.valdanix.xiaoshan.waterenv.application.utils;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import java.text.DecimalFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成统计时段：年份展开为各月（yyyy-MM），月份展开为各日（yyyy-MM-dd），值留空待填
 */
public class PeriodUtil {

    public static List<TimeValueDTO> getMonth(List<String> years) {
        List<TimeValueDTO> monthList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : years) {
            for (int i = 1; i <= 12; i++) {
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(s + "-" + decimalFormat.format(i));
                monthList.add(dto);
            }
        }
        return monthList;
    }

    public static List<TimeValueDTO> getDay(List<String> months) {
        List<TimeValueDTO> dayList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : months) {
            int days = YearMonth.parse(s).lengthOfMonth();
            for (int i = 1; i <= days; i++) {
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(s + "-" + decimalFormat.format(i));
                dayList.add(dto);
            }
        }
        return dayList;
    }
}
