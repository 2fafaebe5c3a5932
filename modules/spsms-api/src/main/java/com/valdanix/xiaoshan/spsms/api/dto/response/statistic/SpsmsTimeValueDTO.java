/*
 * Time/value pair for statistic charts. A static factory builds placeholder rows covering every
 * slot of a period: each hour of a day, each day of a month or each month of a year. Only time is
 * set on generated rows, so flux and waterYield stay null.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@ApiModel("统计")
@Data
public class SpsmsTimeValueDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("流量")
    private Double flux;

    @ApiModelProperty("水量")
    private Double waterYield;


    /**
     * 生成根据类型生成空数据的DTO
     *
     * @param time 时间（日、月或年）
     * @param type 1 根据小时 2 根据日分组 其他 根据月分组
     * @return 只含时间的空数据列表
     */
    public static List<SpsmsTimeValueDTO> generateEmptyDTO(String time, int type) {
        List<SpsmsTimeValueDTO> dtos = new ArrayList<>();
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate localDate;
        SpsmsTimeValueDTO spsmsTimeValueDTO;
        LocalDate end;
        if (type == 1) {
            for (int i = 0; i < 24; i++) {
                spsmsTimeValueDTO = new SpsmsTimeValueDTO();
                // Zero-pads single-digit hours: with time "T", i=7 gives "T 07" and i=12 gives "T
                // 12", giving 24 labels in all.
                if ((i + "").length() == 1) {
                    spsmsTimeValueDTO.setTime(time + " 0" + i);
                } else {
                    spsmsTimeValueDTO.setTime(time + " " + i);
                }

                dtos.add(spsmsTimeValueDTO);
            }
        } else if (type == 2) {
            // Expects time as yyyy-MM. Appending -01 gives the month's first day, and stepping one
            // day at a time up to the first day of the next month yields one yyyy-MM-dd row per
            // day, 28 to 31 rows. Any other format makes LocalDate.parse throw
            // DateTimeParseException.
            localDate = LocalDate.parse(time + "-01");
            end = localDate.plusMonths(1L);

            while (localDate.isBefore(end)) {
                SpsmsTimeValueDTO dto = new SpsmsTimeValueDTO();
                dto.setTime(localDate.format(dateTimeFormatter));

                dtos.add(dto);
                localDate = localDate.plusDays(1);
            }

        } else {
            // Any type other than 1 or 2 expects time as a four-digit year; stepping a month at a
            // time from January 1 to the next year's January 1 yields 12 rows.
            localDate = LocalDate.parse(time + "-01-01");
            end = localDate.plusYears(1L);
            while (localDate.isBefore(end)) {
                SpsmsTimeValueDTO dto = new SpsmsTimeValueDTO();
                // Splitting the formatted yyyy-MM-dd date keeps only year and month, so each label
                // is yyyy-MM, for example the third row is the year followed by -03.
                String[] ts = localDate.format(dateTimeFormatter).split("-");
                dto.setTime(ts[0] + "-" + ts[1]);

                dtos.add(dto);

                localDate = localDate.plusMonths(1L);
            }
        }
        return dtos;
    }

}
