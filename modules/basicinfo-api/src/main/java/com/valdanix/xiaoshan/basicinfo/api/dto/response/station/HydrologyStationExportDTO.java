/*
 * Row model for an Excel export of monitoring stations, read by easypoi: each field marked @Excel
 * becomes a column with the given header text and width 20. Lombok's @Data supplies the getters
 * the exporter reads through.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class HydrologyStationExportDTO {

    @Excel(name = "监测站名称", width = 20)
    private String name;

    @Excel(name = "监测站编码", width = 20)
    private String code;

    @Excel(name = "检测功能", width = 20)
    private String monitorType;

    @Excel(name = "所属主体", width = 20)
    private String belongObjType;

    @Excel(name = "关联对象", width = 20)
    private String objName;

    @Excel(name = "监测地址", width = 20)
    private String monitorAddress;

    @Excel(name = "监测坐标", width = 20)
    private String location;

    @Excel(name = "监测设备编码", width = 20)
    private String monitorDeviceCode;

    @Excel(name = "联系人", width = 20)
    private String contacts;

    @Excel(name = "联系方式", width = 20)
    private String phone;

    @ExcelIgnore
    private Double realValue;

    @ExcelIgnore
    private LocalDateTime realValueTime;
}
