/*
 * Describes one river landing row of the park export: the six @Excel fields become spreadsheet
 * columns, and Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel("公园-河埠头导出实体")
public class RiverPortExportVo {
    /** 序号 */
    @Excel(name = "序号",width = 20)
    private Integer no;
    /** 编号 */
    @Excel(name = "河埠头编号",width = 20)
    private String code;
    /** 材质 */
    @Excel(name = "材质",width = 20)
    private String materialDicName;
    /** 所属公园 */
    @Excel(name = "所属公园",width = 20)
    private String parkName;
    /** 长度 */
    @Excel(name = "长度(m)",width = 20)
    private Double length;
    /** 宽度 */
    @Excel(name = "宽度(m)",width = 20)
    private Double width;
}
