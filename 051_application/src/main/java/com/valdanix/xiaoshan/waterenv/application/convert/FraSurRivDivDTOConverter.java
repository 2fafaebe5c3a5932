/*
 * Turns FraSurRivDivDTO monitoring rows into monthly report objects: MonitorReportMonthlyDTO for
 * display and MonitorReportMonthlyExcel for spreadsheet export. Each single-row method first
 * copies properties whose names match with BeanUtils. It then sets fields whose names differ, such
 * as monitorTime to samplingTime and permanganate to permanganateIndex, and turns numeric standard
 * codes into text through StandardEnum. The list methods apply the single-row methods in input
 * order. The Excel list method also overwrites each input's id with a running serial number before
 * converting.
 */
package com.valdanix.xiaoshan.waterenv.application.convert;

import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyExcel;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardExceedEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class FraSurRivDivDTOConverter {

    /**
     * Explicit setters run after copyProperties, so they win over anything it copied and also fill
     * fields whose source names differ.
     */
    public static MonitorReportMonthlyDTO convertToMonitorDataMonthReportDTO(FraSurRivDivDTO fraSurRivDivDTO) {
        MonitorReportMonthlyDTO monitorReportMonthlyDTO = new MonitorReportMonthlyDTO();
        BeanUtils.copyProperties(fraSurRivDivDTO, monitorReportMonthlyDTO);
        monitorReportMonthlyDTO.setId(fraSurRivDivDTO.getId());
        // For the display DTO the region is the town name; the Excel conversion does not set this.
        monitorReportMonthlyDTO.setRegion(fraSurRivDivDTO.getTownName());
        monitorReportMonthlyDTO.setSamplingTime(fraSurRivDivDTO.getMonitorTime());
        monitorReportMonthlyDTO.setPermanganateIndex(fraSurRivDivDTO.getPermanganate());
        // The source getter is getControLevel, so BeanUtils cannot fill controlLevel; when the
        // source value is null the field stays unset.
        if (null != fraSurRivDivDTO.getControLevel()) {
            //本期状态与标准对比
            monitorReportMonthlyDTO.setControlLevel(StandardEnum.getStandardValue(fraSurRivDivDTO.getControLevel().longValue()));
        }
        //本期水质类别
        monitorReportMonthlyDTO.setWaterQualityCategory(StandardEnum.getStandardValue(fraSurRivDivDTO.getSynthesizeDecide()));
        return monitorReportMonthlyDTO;
    }

    /**
     * The list must not be null; an empty list gives an empty result, with one output per input in
     * the same order.
     */
    public static List<MonitorReportMonthlyDTO> convertToMonitorDataMonthReportDTO(List<FraSurRivDivDTO> list) {
        List<MonitorReportMonthlyDTO> result = new ArrayList<>();
        if (result != null) {
            list.forEach(t -> {
                result.add(convertToMonitorDataMonthReportDTO(t));
            });
        }
        return result;
    }

    /**
     * Returns rows numbered from 1. For a list of three, the inputs' ids become 1, 2 and 3 and
     * stay that way, so the caller's objects are changed.
     */
    public static List<MonitorReportMonthlyExcel> convertToMonitorDataMonthReportExcel(List<FraSurRivDivDTO> list) {
        List<MonitorReportMonthlyExcel> result = new ArrayList<>();
        if (result != null) {
            long serialNum = 1;
            for (FraSurRivDivDTO t : list) {
                // The id is set before converting because the single-row method copies id into the
                // Excel row, where it serves as the serial number.
                t.setId(serialNum);
                result.add(convertToMonitorDataMonthReportExcel(t));
                serialNum++;
            }

        }
        return result;
    }

    /**
     * Like the display conversion, but without region, and it adds a readable exceed-standard name
     * for the export.
     */
    public static MonitorReportMonthlyExcel convertToMonitorDataMonthReportExcel(FraSurRivDivDTO fraSurRivDivDTO) {
        MonitorReportMonthlyExcel monitorReportMonthlyExcel = new MonitorReportMonthlyExcel();
        BeanUtils.copyProperties(fraSurRivDivDTO, monitorReportMonthlyExcel);
        monitorReportMonthlyExcel.setId(fraSurRivDivDTO.getId());
        monitorReportMonthlyExcel.setSamplingTime(fraSurRivDivDTO.getMonitorTime());
        monitorReportMonthlyExcel.setPermanganateIndex(fraSurRivDivDTO.getPermanganate());
        if (null != fraSurRivDivDTO.getControLevel()) {
            //本期状态与标准对比
            monitorReportMonthlyExcel.setControlLevel(StandardEnum.getStandardValue(fraSurRivDivDTO.getControLevel().longValue()));
        }
        //本期水质类别
        monitorReportMonthlyExcel.setWaterQualityCategory(StandardEnum.getStandardValue(fraSurRivDivDTO.getSynthesizeDecide()));
        // A null exceedStandard leaves the name empty; otherwise the code is looked up in
        // StandardExceedEnum and its description is used.
        if (null != fraSurRivDivDTO.getExceedStandard()) {
            monitorReportMonthlyExcel.setExceedStandardName(StandardExceedEnum.getEnumByType(fraSurRivDivDTO.getExceedStandard()).getDesc());
        }
        return monitorReportMonthlyExcel;
    }
}
