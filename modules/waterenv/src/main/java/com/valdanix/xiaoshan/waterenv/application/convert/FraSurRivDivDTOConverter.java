/*
 * Converts FraSurRivDivDTO monitoring rows into the monthly report DTO used on screen and into the
 * row type written to Excel. Each single-row method first copies same-named properties with
 * Spring's BeanUtils. It then sets the fields whose names differ between the types and turns
 * numeric level codes into display text through StandardEnum and StandardExceedEnum. The report
 * list method drops rows whose memo marks a dry river or construction. The Excel list method keeps
 * every row and overwrites each input row's id with a running serial number, so callers see their
 * own list changed.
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

/**
 *  断面类：单体对象
 */
public class FraSurRivDivDTOConverter {


    /**
     * Explicit setters after the copy cover fields whose names differ, such as townName to region,
     * monitorTime to samplingTime and permanganate to permanganateIndex; they also set the code
     * and id again.
     */
    public static MonitorReportMonthlyDTO convertToMonitorDataMonthReportDTO(FraSurRivDivDTO fraSurRivDivDTO) {
        MonitorReportMonthlyDTO monitorReportMonthlyDTO = new MonitorReportMonthlyDTO();
        BeanUtils.copyProperties(fraSurRivDivDTO, monitorReportMonthlyDTO);
        //特殊字段处理
        //断面编号
        monitorReportMonthlyDTO.setFractureSurfaceCode(fraSurRivDivDTO.getFractureSurfaceCode());
        //逻辑ID
        monitorReportMonthlyDTO.setId(fraSurRivDivDTO.getId());
        //行政区域
        monitorReportMonthlyDTO.setRegion(fraSurRivDivDTO.getTownName());
        //采样时间
        monitorReportMonthlyDTO.setSamplingTime(fraSurRivDivDTO.getMonitorTime());
        //高锰酸盐指数
        monitorReportMonthlyDTO.setPermanganateIndex(fraSurRivDivDTO.getPermanganate());
        //控制水平
        if (null != fraSurRivDivDTO.getControLevel()) {
            // The control level is widened to long for the enum lookup, and the lookup is skipped
            // when the level is null, so the enum never receives a null here.
            monitorReportMonthlyDTO.setControlLevel(StandardEnum.getStandardValue(fraSurRivDivDTO.getControLevel().longValue()));
        }
        //水质类别
        monitorReportMonthlyDTO.setWaterQualityCategory(StandardEnum.getStandardValue(fraSurRivDivDTO.getSynthesizeDecide()));
        return monitorReportMonthlyDTO;
    }

    public static List<MonitorReportMonthlyDTO> convertToMonitorDataMonthReportDTO(List<FraSurRivDivDTO> list) {
        List<MonitorReportMonthlyDTO> result = new ArrayList<>();
        if (result != null) {
            // Rows keep their input order; a row whose memo equals 干河 or 施工 exactly is skipped, so
            // the result can be shorter than the input.
            for (FraSurRivDivDTO fraSurRivDivDTO : list) {
                //去除干河、施工
                if (fraSurRivDivDTO.getMemo() != null && (fraSurRivDivDTO.getMemo().equals("干河") || fraSurRivDivDTO.getMemo().equals("施工"))) {
                    continue;
                }
                result.add(convertToMonitorDataMonthReportDTO(fraSurRivDivDTO));
            }
        }
        return result;

    }


    public static List<MonitorReportMonthlyExcel> convertToMonitorDataMonthReportExcel(List<FraSurRivDivDTO> list) {
        List<MonitorReportMonthlyExcel> result = new ArrayList<>();
        if (result != null) {
            // Numbering starts at 1 and follows list order, e.g. the third row gets id 3; the id
            // is written onto the input DTO before conversion, so the copied row carries the
            // serial number.
            long serialNum = 1;
            for (FraSurRivDivDTO t : list) {
                t.setId(serialNum);
                result.add(convertToMonitorDataMonthReportExcel(t));
                serialNum++;
            }
        }
        return result;

    }

    public static MonitorReportMonthlyExcel convertToMonitorDataMonthReportExcel(FraSurRivDivDTO fraSurRivDivDTO) {
        MonitorReportMonthlyExcel monitorReportMonthlyExcel = new MonitorReportMonthlyExcel();
        BeanUtils.copyProperties(fraSurRivDivDTO, monitorReportMonthlyExcel);
        //逻辑ID
        monitorReportMonthlyExcel.setId(fraSurRivDivDTO.getId());
        //采样时间
        monitorReportMonthlyExcel.setSamplingTime(fraSurRivDivDTO.getMonitorTime());
        //高锰酸盐指数
        monitorReportMonthlyExcel.setPermanganateIndex(fraSurRivDivDTO.getPermanganate());
        //控制水平
        if (null != fraSurRivDivDTO.getControLevel()) {
            monitorReportMonthlyExcel.setControlLevel(StandardEnum.getStandardValue(fraSurRivDivDTO.getControLevel().longValue()));
        }
        //水质类别
        monitorReportMonthlyExcel.setWaterQualityCategory(StandardEnum.getStandardValue(fraSurRivDivDTO.getSynthesizeDecide()));

        //超标因子
        if (null != fraSurRivDivDTO.getExceedStandard()) {
            // The exceed-standard code is looked up only when present; the Excel row then carries
            // the enum's description text instead of the code.
            monitorReportMonthlyExcel.setExceedStandardName(StandardExceedEnum.getEnumByType(fraSurRivDivDTO.getExceedStandard()).getDesc());
        }

        return monitorReportMonthlyExcel;
    }
}
