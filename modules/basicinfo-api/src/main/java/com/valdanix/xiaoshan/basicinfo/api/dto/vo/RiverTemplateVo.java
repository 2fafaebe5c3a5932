/*
 * Holds one river record for the spreadsheet template that easypoi writes and reads. Each field
 * carrying @Excel becomes a column with the given header text and a width of 20, and each
 * @ExcelIgnore field stays out of the sheet while still travelling with the object. Swagger's
 * @ApiModelProperty labels the same fields for API documentation. The exported side holds display
 * names, measurements and maintenance data, while the ignored side holds ids, numeric levels and
 * ordering data that the sheet never shows. equals, hashCode and toString all read through the
 * getters and cover all 38 fields, the ignored ones included, so they compare whole records rather
 * than visible rows.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "河道导出模板实体")
public class RiverTemplateVo {
    @ExcelIgnore
    private Long entityId;
    /**
     * A String id held apart from the Long entityId. It is also ignored by the sheet, and nothing
     * in this class links the two values or requires either to be set.
     */
    @ExcelIgnore
    private String id;

    /**
     * The "(必填)" suffix in a header marks that column as required for whoever fills in the
     * template. No code in this class enforces it: the field accepts null like every other.
     */
    @ApiModelProperty(value = "河道编码")
    @Excel(name = "河道编号(必填)", width = 20)
    private String code;

    /**
     * Required by its header like code, but stored as a plain String with no length or blank
     * check.
     */
    @ApiModelProperty(value = "河道名称")
    @Excel(name = "河道名称(必填)", width = 20)
    private String name;

    /**
     * Carries the town or street by display name only. The matching divisionId further down is
     * excluded from the sheet, so a row read back from Excel fills this name while divisionId
     * stays null unless it is set separately.
     */
    @ApiModelProperty(value = "镇街名称")
    @Excel(name = "所属镇街(必填)", width = 20)
    private String divisionName;

    /**
     * Start and end of the river are two separate text columns, while beginEndPoint below holds a
     * single value that the sheet ignores. Nothing in this class builds one from the others, so
     * they can drift apart.
     */
    @ApiModelProperty(value = "河道起点")
    @Excel(name = "河道起点(必填)", width = 20)
    private String startPoint;

    /**
     * Paired with startPoint. Both are required by header text, and both are free text with no
     * format check.
     */
    @ApiModelProperty(value = "河道终点")
    @Excel(name = "河道终点(必填)", width = 20)
    private String stopPoint;

    /**
     * Only the name of the water system reaches the sheet. waterSystemId holds the Long side of
     * the same pairing and is not exported, so the two can disagree and neither setter touches the
     * other.
     */
    @ApiModelProperty(value = "河道水系")
    @Excel(name = "水系", width = 20)
    private String waterSystemName;


    /**
     * District as a display name. districtId holds the Long counterpart and is excluded from the
     * sheet, following the same split as waterSystemName.
     */
    @ApiModelProperty(value = "片区名称")
    @Excel(name = "片区", width = 20)
    private String districtName;

    /**
     * Label for the management level. The Integer manageLevel below holds the numeric level, and
     * each has its own setter, so a record can carry a label that does not match its number.
     */
    @ApiModelProperty(value = "管理等级名称")
    @Excel(name = "管理等级", width = 20)
    private String manageLevelName;

    /**
     * Label for the river level, exported. The Integer riverLevel is ignored by the sheet and is
     * kept consistent with this label only by whatever code fills both.
     */
    @ApiModelProperty(value = "河道等级名称")
    @Excel(name = "河道等级", width = 20)
    private String riverLevelName;

    /**
     * The replace array uses easypoi's label_value pairs. Every pair here maps a label to
     * identical text, for example "3L_3L", so a listed grade such as 3L is written and read as the
     * same string.
     */
    @ApiModelProperty(value = "水质控制等级名称")
    @Excel(name = "水质控制等级", width = 20, replace = {"1L_1L","2L_2L","3L_3L","4L_4L","5L_5L","6L_6L"})
    private String controlQuaName;


    /**
     * The remark about the river itself. The separate field remarks, further down, is the remark
     * about the maintenance contract. Their headers tell them apart in the sheet, and they are
     * distinct fields in equals and hashCode.
     */
    @ApiModelProperty(value = "备注")
    @Excel(name = "备注(河道信息)", width = 20)
    private String remark;

    /**
     * The measurements from here to bargeLength are Double wrappers rather than primitives, so a
     * missing value can be held as null, distinct from 0.0. Units are metres per the headers,
     * except waterArea, whose header says square metres.
     */
    @ApiModelProperty(value = "河道长度(m)")
    @Excel(name = "河道长度(m)(必填)", width = 20)
    private Double length;

    /**
     * Exported under the surface-width header and required by it. Like length, it is not checked
     * for sign or range.
     */
    @ApiModelProperty(value = "河道长度(m)")
    @Excel(name = "河面宽度(m)(必填)", width = 20)
    private Double riverSurfaceWidth;

    /**
     * Area column in square metres, required by its header. Nothing here derives it from length
     * and width, so the three values are independent.
     */
    @ApiModelProperty(value = "水域面积")
    @Excel(name = "水域面积(m²)(必填)", width = 20)
    private Double waterArea;

    /**
     * Optional by header, as are all the water-level columns up to bargeLength.
     */
    @ApiModelProperty(value = "河底高程")
    @Excel(name = "河底高程(m)", width = 20)
    private Double bottomElevation;

    /**
     * Normal water level in metres. No ordering against bottomElevation or warningWaterLevel is
     * enforced in this class.
     */
    @ApiModelProperty(value = "常水位")
    @Excel(name = "常水位(m)", width = 20)
    private Double normalWaterLevel;

    /**
     * Warning water level in metres. Any rule that it lies above the normal level belongs to
     * callers, since setters store values as given.
     */
    @ApiModelProperty(value = "警戒水位")
    @Excel(name = "警戒水位(m)", width = 20)
    private Double warningWaterLevel;

    /**
     * The field names end in One and Two while the headers say 20 and 50 years: floodLevelOne is
     * the 20-year column and floodLevelTwo the 50-year one. Map by header when reading the sheet.
     */
    @ApiModelProperty(value = "20年洪水位")
    @Excel(name = "20年洪水位(m)", width = 20)
    private Double floodLevelOne;

    @ApiModelProperty(value = "50年洪水位(m)")
    @Excel(name = "50年洪水位(m)", width = 20)
    private Double floodLevelTwo;

    /**
     * Exported under the 驳坎长度(m) header, the last numeric measurement column. It is nullable like
     * the other Double fields.
     */
    @ApiModelProperty(value = "50年洪水位(m)")
    @Excel(name = "驳坎长度(m)", width = 20)
    private Double bargeLength;


    /**
     * From unitName to remarks the columns describe maintenance: unit, start and end dates,
     * contact person, phone and a maintenance remark. Unit and both dates are required by header
     * text.
     */
    @ApiModelProperty(value = "养护单位")
    @Excel(name = "养护单位(必填)", width = 20)
    private String unitName;

    /**
     * The format attribute writes the Date as year-month-day text, so any time of day is dropped
     * in the cell. equals and hashCode compare the full Date down to milliseconds, so two objects
     * that show the same day can still be unequal.
     */
    @ApiModelProperty(value = "养护开始日期")
    @Excel(name = "养护开始日期(必填)", format = "yyyy-MM-dd" , width = 20)
    private Date startTime;

    /**
     * Uses the same yyyy-MM-dd format as startTime. Nothing here checks that endTime is not before
     * startTime, and an inverted range is stored as given.
     */
    @ApiModelProperty(value = "养护结束日期")
    @Excel(name = "养护结束日期(必填)", format = "yyyy-MM-dd" , width = 20)
    private Date endTime;

    /**
     * Contact person as free text. The field is optional by its header.
     */
    @ApiModelProperty(value = "联系人")
    @Excel(name = "联系人", width = 20)
    private String contractName;

    /**
     * Held as a String, so leading zeros and separators survive as typed. No format or length
     * check is applied.
     */
    @ApiModelProperty(value = "联系电话")
    @Excel(name = "联系电话", width = 20)
    private String contractPhone;

    /**
     * The maintenance remark. It differs from remark, the river remark, only by field name and
     * header text.
     */
    @ApiModelProperty(value = "备注(养护信息)")
    @Excel(name = "备注(养护信息)", width = 20)
    private String remarks;

    @ApiModelProperty(value = "建设情况")
    @Excel(name = "建设情况", width = 20)
    private String constructSituation;


    /**
     * Ordering value that is ignored by the sheet but included in equals and hashCode. Changing
     * only the sort order makes an object unequal to its former self and changes its hash.
     */
    @ApiModelProperty(value = "排序号")
    @ExcelIgnore
    private Long orderField;

    /**
     * Numeric management level behind manageLevelName. It is an Integer, so null means unset
     * rather than 0.
     */
    @ApiModelProperty(value = "管理等级")
    @ExcelIgnore
    private Integer manageLevel;

    /**
     * Long id behind waterSystemName. It is not exported, so rows built from an import leave it
     * null until it is set separately.
     */
    @ApiModelProperty(value = "水系id")
    @ExcelIgnore
    private Long waterSystemId;

    /**
     * Numeric river level behind riverLevelName, not exported.
     */
    @ApiModelProperty(value = "河道等级")
    @ExcelIgnore
    private Integer riverLevel;

    /**
     * Numeric value paired with functionName. Neither of the two appears in the sheet.
     */
    @ApiModelProperty(value = "河道功能")
    @ExcelIgnore
    private Integer function;

    /**
     * Long id behind districtName, kept out of the sheet.
     */
    @ApiModelProperty(value = "片区id")
    @ExcelIgnore
    private Long districtId;

    /**
     * Label paired with the Integer function. Like it, this label is ignored by Excel, so the
     * template carries no function column at all.
     */
    @ApiModelProperty(value = "河道功能名称")
    @ExcelIgnore
    private String functionName;

    /**
     * Single start/end value kept next to the separate startPoint and stopPoint columns. It is not
     * exported and is not derived from them here.
     */
    @ApiModelProperty(value = "河道起止点")
    @ExcelIgnore
    private String beginEndPoint;

    /**
     * String id behind divisionName. Unlike the other ids it is a String, not a Long, so compare
     * it with String.equals.
     */
    @ApiModelProperty(value = "行政区划id(镇街)")
    @ExcelIgnore
    private String divisionId;

    /**
     * Leaves every field null, so a fresh instance has the same hash as any other fresh instance
     * and prints "null" for each field in toString.
     */
    public RiverTemplateVo() {
    }

    /**
     * Getters return the stored reference directly. equals, hashCode and toString call these
     * getters rather than reading the fields, so a subclass that overrides a getter changes how
     * those three behave.
     */
    public Long getEntityId() {
        return this.entityId;
    }

    public String getId() {
        return this.id;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getDivisionName() {
        return this.divisionName;
    }

    public String getStartPoint() {
        return this.startPoint;
    }

    public String getStopPoint() {
        return this.stopPoint;
    }

    public String getWaterSystemName() {
        return this.waterSystemName;
    }

    public String getDistrictName() {
        return this.districtName;
    }

    public String getManageLevelName() {
        return this.manageLevelName;
    }

    public String getRiverLevelName() {
        return this.riverLevelName;
    }

    public String getControlQuaName() {
        return this.controlQuaName;
    }

    public String getRemark() {
        return this.remark;
    }

    public Double getLength() {
        return this.length;
    }

    public Double getRiverSurfaceWidth() {
        return this.riverSurfaceWidth;
    }

    public Double getWaterArea() {
        return this.waterArea;
    }

    public Double getBottomElevation() {
        return this.bottomElevation;
    }

    public Double getNormalWaterLevel() {
        return this.normalWaterLevel;
    }

    public Double getWarningWaterLevel() {
        return this.warningWaterLevel;
    }

    public Double getFloodLevelOne() {
        return this.floodLevelOne;
    }

    public Double getFloodLevelTwo() {
        return this.floodLevelTwo;
    }

    public Double getBargeLength() {
        return this.bargeLength;
    }

    public String getUnitName() {
        return this.unitName;
    }

    /**
     * Returns the same mutable Date object that is stored, not a copy. Changing it through this
     * reference changes this record's equality and hash.
     */
    public Date getStartTime() {
        return this.startTime;
    }

    /**
     * Same as getStartTime: the stored Date is handed out as is.
     */
    public Date getEndTime() {
        return this.endTime;
    }

    public String getContractName() {
        return this.contractName;
    }

    public String getContractPhone() {
        return this.contractPhone;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getConstructSituation() {
        return this.constructSituation;
    }

    public Long getOrderField() {
        return this.orderField;
    }

    public Integer getManageLevel() {
        return this.manageLevel;
    }

    public Long getWaterSystemId() {
        return this.waterSystemId;
    }

    public Integer getRiverLevel() {
        return this.riverLevel;
    }

    public Integer getFunction() {
        return this.function;
    }

    public Long getDistrictId() {
        return this.districtId;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public String getBeginEndPoint() {
        return this.beginEndPoint;
    }

    public String getDivisionId() {
        return this.divisionId;
    }

    /**
     * Setters assign the argument as given, with no null check, trimming or validation. Required
     * headers and value ranges are not enforced at this level.
     */
    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDivisionName(final String divisionName) {
        this.divisionName = divisionName;
    }

    public void setStartPoint(final String startPoint) {
        this.startPoint = startPoint;
    }

    public void setStopPoint(final String stopPoint) {
        this.stopPoint = stopPoint;
    }

    public void setWaterSystemName(final String waterSystemName) {
        this.waterSystemName = waterSystemName;
    }

    public void setDistrictName(final String districtName) {
        this.districtName = districtName;
    }

    public void setManageLevelName(final String manageLevelName) {
        this.manageLevelName = manageLevelName;
    }

    public void setRiverLevelName(final String riverLevelName) {
        this.riverLevelName = riverLevelName;
    }

    public void setControlQuaName(final String controlQuaName) {
        this.controlQuaName = controlQuaName;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setLength(final Double length) {
        this.length = length;
    }

    public void setRiverSurfaceWidth(final Double riverSurfaceWidth) {
        this.riverSurfaceWidth = riverSurfaceWidth;
    }

    public void setWaterArea(final Double waterArea) {
        this.waterArea = waterArea;
    }

    public void setBottomElevation(final Double bottomElevation) {
        this.bottomElevation = bottomElevation;
    }

    public void setNormalWaterLevel(final Double normalWaterLevel) {
        this.normalWaterLevel = normalWaterLevel;
    }

    public void setWarningWaterLevel(final Double warningWaterLevel) {
        this.warningWaterLevel = warningWaterLevel;
    }

    public void setFloodLevelOne(final Double floodLevelOne) {
        this.floodLevelOne = floodLevelOne;
    }

    public void setFloodLevelTwo(final Double floodLevelTwo) {
        this.floodLevelTwo = floodLevelTwo;
    }

    public void setBargeLength(final Double bargeLength) {
        this.bargeLength = bargeLength;
    }

    public void setUnitName(final String unitName) {
        this.unitName = unitName;
    }

    /**
     * Keeps the caller's Date reference. Later changes to that Date by the caller show up here and
     * shift hashCode, which matters if the object sits in a HashSet or is a HashMap key.
     */
    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the reference like setStartTime. It is also not compared with startTime.
     */
    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    public void setContractName(final String contractName) {
        this.contractName = contractName;
    }

    public void setContractPhone(final String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public void setConstructSituation(final String constructSituation) {
        this.constructSituation = constructSituation;
    }

    public void setOrderField(final Long orderField) {
        this.orderField = orderField;
    }

    public void setManageLevel(final Integer manageLevel) {
        this.manageLevel = manageLevel;
    }

    public void setWaterSystemId(final Long waterSystemId) {
        this.waterSystemId = waterSystemId;
    }

    public void setRiverLevel(final Integer riverLevel) {
        this.riverLevel = riverLevel;
    }

    public void setFunction(final Integer function) {
        this.function = function;
    }

    public void setDistrictId(final Long districtId) {
        this.districtId = districtId;
    }

    public void setFunctionName(final String functionName) {
        this.functionName = functionName;
    }

    public void setBeginEndPoint(final String beginEndPoint) {
        this.beginEndPoint = beginEndPoint;
    }

    public void setDivisionId(final String divisionId) {
        this.divisionId = divisionId;
    }

    /**
     * Field-by-field equality over all 38 fields, returning false at the first pair that differs.
     * The fixed order of checks only decides which mismatch is found first, not the result.
     */
    public boolean equals(final Object o) {
        // The same reference is always equal to itself, which skips every field check.
        if (o == this) {
            return true;
        } else if (!(o instanceof RiverTemplateVo)) {
            return false;
        } else {
            RiverTemplateVo other = (RiverTemplateVo)o;
            // Asking the other object whether it accepts this one keeps equality symmetric. A
            // subclass that overrides canEqual to require its own type would refuse a plain
            // RiverTemplateVo here, just as that plain instance's instanceof check would pass.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each field follows one pattern. Two nulls match. A null on only one side returns
                // false. Otherwise this side's equals decides, and it is called only on the
                // non-null side.
                Object this$entityId = this.getEntityId();
                Object other$entityId = other.getEntityId();
                if (this$entityId == null) {
                    if (other$entityId != null) {
                        return false;
                    }
                } else if (!this$entityId.equals(other$entityId)) {
                    return false;
                }

                // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0
                // differ. hashCode uses Double.hashCode over the same bits, so the two methods
                // stay consistent.
                Object this$length = this.getLength();
                Object other$length = other.getLength();
                if (this$length == null) {
                    if (other$length != null) {
                        return false;
                    }
                } else if (!this$length.equals(other$length)) {
                    return false;
                }

                Object this$riverSurfaceWidth = this.getRiverSurfaceWidth();
                Object other$riverSurfaceWidth = other.getRiverSurfaceWidth();
                if (this$riverSurfaceWidth == null) {
                    if (other$riverSurfaceWidth != null) {
                        return false;
                    }
                } else if (!this$riverSurfaceWidth.equals(other$riverSurfaceWidth)) {
                    return false;
                }

                Object this$waterArea = this.getWaterArea();
                Object other$waterArea = other.getWaterArea();
                if (this$waterArea == null) {
                    if (other$waterArea != null) {
                        return false;
                    }
                } else if (!this$waterArea.equals(other$waterArea)) {
                    return false;
                }

                Object this$bottomElevation = this.getBottomElevation();
                Object other$bottomElevation = other.getBottomElevation();
                if (this$bottomElevation == null) {
                    if (other$bottomElevation != null) {
                        return false;
                    }
                } else if (!this$bottomElevation.equals(other$bottomElevation)) {
                    return false;
                }

                Object this$normalWaterLevel = this.getNormalWaterLevel();
                Object other$normalWaterLevel = other.getNormalWaterLevel();
                if (this$normalWaterLevel == null) {
                    if (other$normalWaterLevel != null) {
                        return false;
                    }
                } else if (!this$normalWaterLevel.equals(other$normalWaterLevel)) {
                    return false;
                }

                Object this$warningWaterLevel = this.getWarningWaterLevel();
                Object other$warningWaterLevel = other.getWarningWaterLevel();
                if (this$warningWaterLevel == null) {
                    if (other$warningWaterLevel != null) {
                        return false;
                    }
                } else if (!this$warningWaterLevel.equals(other$warningWaterLevel)) {
                    return false;
                }

                Object this$floodLevelOne = this.getFloodLevelOne();
                Object other$floodLevelOne = other.getFloodLevelOne();
                if (this$floodLevelOne == null) {
                    if (other$floodLevelOne != null) {
                        return false;
                    }
                } else if (!this$floodLevelOne.equals(other$floodLevelOne)) {
                    return false;
                }

                Object this$floodLevelTwo = this.getFloodLevelTwo();
                Object other$floodLevelTwo = other.getFloodLevelTwo();
                if (this$floodLevelTwo == null) {
                    if (other$floodLevelTwo != null) {
                        return false;
                    }
                } else if (!this$floodLevelTwo.equals(other$floodLevelTwo)) {
                    return false;
                }

                Object this$bargeLength = this.getBargeLength();
                Object other$bargeLength = other.getBargeLength();
                if (this$bargeLength == null) {
                    if (other$bargeLength != null) {
                        return false;
                    }
                } else if (!this$bargeLength.equals(other$bargeLength)) {
                    return false;
                }

                // A labelled block with the same meaning as the plain pattern. A match, whether
                // both sides are null or both are equal, breaks out of the block and continues.
                // Anything else falls through to return false.
                label495: {
                    Object this$orderField = this.getOrderField();
                    Object other$orderField = other.getOrderField();
                    if (this$orderField == null) {
                        if (other$orderField == null) {
                            break label495;
                        }
                    } else if (this$orderField.equals(other$orderField)) {
                        break label495;
                    }

                    return false;
                }

                // Integer and Long wrappers compare by value. Each pair shares one declared type,
                // so a Long never meets an Integer here.
                Object this$manageLevel = this.getManageLevel();
                Object other$manageLevel = other.getManageLevel();
                if (this$manageLevel == null) {
                    if (other$manageLevel != null) {
                        return false;
                    }
                } else if (!this$manageLevel.equals(other$manageLevel)) {
                    return false;
                }

                Object this$waterSystemId = this.getWaterSystemId();
                Object other$waterSystemId = other.getWaterSystemId();
                if (this$waterSystemId == null) {
                    if (other$waterSystemId != null) {
                        return false;
                    }
                } else if (!this$waterSystemId.equals(other$waterSystemId)) {
                    return false;
                }

                Object this$riverLevel = this.getRiverLevel();
                Object other$riverLevel = other.getRiverLevel();
                if (this$riverLevel == null) {
                    if (other$riverLevel != null) {
                        return false;
                    }
                } else if (!this$riverLevel.equals(other$riverLevel)) {
                    return false;
                }

                Object this$function = this.getFunction();
                Object other$function = other.getFunction();
                if (this$function == null) {
                    if (other$function != null) {
                        return false;
                    }
                } else if (!this$function.equals(other$function)) {
                    return false;
                }

                Object this$districtId = this.getDistrictId();
                Object other$districtId = other.getDistrictId();
                if (this$districtId == null) {
                    if (other$districtId != null) {
                        return false;
                    }
                } else if (!this$districtId.equals(other$districtId)) {
                    return false;
                }

                // String.equals is exact. Case, spaces and full-width versus half-width characters
                // all count, so "A1" and "a1 " are different ids.
                label443: {
                    Object this$id = this.getId();
                    Object other$id = other.getId();
                    if (this$id == null) {
                        if (other$id == null) {
                            break label443;
                        }
                    } else if (this$id.equals(other$id)) {
                        break label443;
                    }

                    return false;
                }

                // The exported code column gets the same exact-text comparison as id.
                label436: {
                    Object this$code = this.getCode();
                    Object other$code = other.getCode();
                    if (this$code == null) {
                        if (other$code == null) {
                            break label436;
                        }
                    } else if (this$code.equals(other$code)) {
                        break label436;
                    }

                    return false;
                }

                Object this$name = this.getName();
                Object other$name = other.getName();
                if (this$name == null) {
                    if (other$name != null) {
                        return false;
                    }
                } else if (!this$name.equals(other$name)) {
                    return false;
                }

                label422: {
                    Object this$divisionName = this.getDivisionName();
                    Object other$divisionName = other.getDivisionName();
                    if (this$divisionName == null) {
                        if (other$divisionName == null) {
                            break label422;
                        }
                    } else if (this$divisionName.equals(other$divisionName)) {
                        break label422;
                    }

                    return false;
                }

                Object this$startPoint = this.getStartPoint();
                Object other$startPoint = other.getStartPoint();
                if (this$startPoint == null) {
                    if (other$startPoint != null) {
                        return false;
                    }
                } else if (!this$startPoint.equals(other$startPoint)) {
                    return false;
                }

                label408: {
                    Object this$stopPoint = this.getStopPoint();
                    Object other$stopPoint = other.getStopPoint();
                    if (this$stopPoint == null) {
                        if (other$stopPoint == null) {
                            break label408;
                        }
                    } else if (this$stopPoint.equals(other$stopPoint)) {
                        break label408;
                    }

                    return false;
                }

                Object this$waterSystemName = this.getWaterSystemName();
                Object other$waterSystemName = other.getWaterSystemName();
                if (this$waterSystemName == null) {
                    if (other$waterSystemName != null) {
                        return false;
                    }
                } else if (!this$waterSystemName.equals(other$waterSystemName)) {
                    return false;
                }

                Object this$districtName = this.getDistrictName();
                Object other$districtName = other.getDistrictName();
                if (this$districtName == null) {
                    if (other$districtName != null) {
                        return false;
                    }
                } else if (!this$districtName.equals(other$districtName)) {
                    return false;
                }

                Object this$manageLevelName = this.getManageLevelName();
                Object other$manageLevelName = other.getManageLevelName();
                if (this$manageLevelName == null) {
                    if (other$manageLevelName != null) {
                        return false;
                    }
                } else if (!this$manageLevelName.equals(other$manageLevelName)) {
                    return false;
                }

                label380: {
                    Object this$riverLevelName = this.getRiverLevelName();
                    Object other$riverLevelName = other.getRiverLevelName();
                    if (this$riverLevelName == null) {
                        if (other$riverLevelName == null) {
                            break label380;
                        }
                    } else if (this$riverLevelName.equals(other$riverLevelName)) {
                        break label380;
                    }

                    return false;
                }

                label373: {
                    Object this$controlQuaName = this.getControlQuaName();
                    Object other$controlQuaName = other.getControlQuaName();
                    if (this$controlQuaName == null) {
                        if (other$controlQuaName == null) {
                            break label373;
                        }
                    } else if (this$controlQuaName.equals(other$controlQuaName)) {
                        break label373;
                    }

                    return false;
                }

                label366: {
                    Object this$remark = this.getRemark();
                    Object other$remark = other.getRemark();
                    if (this$remark == null) {
                        if (other$remark == null) {
                            break label366;
                        }
                    } else if (this$remark.equals(other$remark)) {
                        break label366;
                    }

                    return false;
                }

                Object this$unitName = this.getUnitName();
                Object other$unitName = other.getUnitName();
                if (this$unitName == null) {
                    if (other$unitName != null) {
                        return false;
                    }
                } else if (!this$unitName.equals(other$unitName)) {
                    return false;
                }

                // Date.equals compares the millisecond instants from getTime, so a formatted cell
                // date alone is not enough to make two records equal.
                Object this$startTime = this.getStartTime();
                Object other$startTime = other.getStartTime();
                if (this$startTime == null) {
                    if (other$startTime != null) {
                        return false;
                    }
                } else if (!this$startTime.equals(other$startTime)) {
                    return false;
                }

                Object this$endTime = this.getEndTime();
                Object other$endTime = other.getEndTime();
                if (this$endTime == null) {
                    if (other$endTime != null) {
                        return false;
                    }
                } else if (!this$endTime.equals(other$endTime)) {
                    return false;
                }

                Object this$contractName = this.getContractName();
                Object other$contractName = other.getContractName();
                if (this$contractName == null) {
                    if (other$contractName != null) {
                        return false;
                    }
                } else if (!this$contractName.equals(other$contractName)) {
                    return false;
                }

                Object this$contractPhone = this.getContractPhone();
                Object other$contractPhone = other.getContractPhone();
                if (this$contractPhone == null) {
                    if (other$contractPhone != null) {
                        return false;
                    }
                } else if (!this$contractPhone.equals(other$contractPhone)) {
                    return false;
                }

                Object this$remarks = this.getRemarks();
                Object other$remarks = other.getRemarks();
                if (this$remarks == null) {
                    if (other$remarks != null) {
                        return false;
                    }
                } else if (!this$remarks.equals(other$remarks)) {
                    return false;
                }

                Object this$constructSituation = this.getConstructSituation();
                Object other$constructSituation = other.getConstructSituation();
                if (this$constructSituation == null) {
                    if (other$constructSituation != null) {
                        return false;
                    }
                } else if (!this$constructSituation.equals(other$constructSituation)) {
                    return false;
                }

                label232: {
                    Object this$functionName = this.getFunctionName();
                    Object other$functionName = other.getFunctionName();
                    if (this$functionName == null) {
                        if (other$functionName == null) {
                            break label232;
                        }
                    } else if (this$functionName.equals(other$functionName)) {
                        break label232;
                    }

                    return false;
                }

                Object this$beginEndPoint = this.getBeginEndPoint();
                Object other$beginEndPoint = other.getBeginEndPoint();
                if (this$beginEndPoint == null) {
                    if (other$beginEndPoint != null) {
                        return false;
                    }
                } else if (!this$beginEndPoint.equals(other$beginEndPoint)) {
                    return false;
                }

                Object this$divisionId = this.getDivisionId();
                Object other$divisionId = other.getDivisionId();
                if (this$divisionId == null) {
                    if (other$divisionId != null) {
                        return false;
                    }
                } else if (!this$divisionId.equals(other$divisionId)) {
                    return false;
                }

                // Reached only when all 38 field pairs have matched.
                return true;
            }
        }
    }

    /**
     * Returns true for any RiverTemplateVo or subclass instance. A subclass adding its own fields
     * would override this so that equals stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RiverTemplateVo;
    }

    /**
     * Folds the same 38 fields that equals checks, in the same order, so equal objects always
     * produce equal hashes. The fold uses int arithmetic, so overflow wraps silently, and that is
     * harmless for a hash.
     */
    public int hashCode() {
        int PRIME = 59;
        // Worked value: with every field null, the first step gives 1*59+43 = 102, the second
        // 102*59+43 = 6061, and so on through all 38 steps.
        int result = 1;
        Object $entityId = this.getEntityId();
        // Each step is result*59 plus the field's hash, or plus 43 for null. With entityId = 5L,
        // Long.hashCode gives 5, so the first step yields 1*59+5 = 64 instead of 102.
        result = result * 59 + ($entityId == null ? 43 : $entityId.hashCode());
        Object $length = this.getLength();
        // Double.hashCode mixes the high and low 32 bits of the value's bit pattern, so 0.0 and
        // -0.0 hash differently, matching equals.
        result = result * 59 + ($length == null ? 43 : $length.hashCode());
        Object $riverSurfaceWidth = this.getRiverSurfaceWidth();
        result = result * 59 + ($riverSurfaceWidth == null ? 43 : $riverSurfaceWidth.hashCode());
        Object $waterArea = this.getWaterArea();
        result = result * 59 + ($waterArea == null ? 43 : $waterArea.hashCode());
        Object $bottomElevation = this.getBottomElevation();
        result = result * 59 + ($bottomElevation == null ? 43 : $bottomElevation.hashCode());
        Object $normalWaterLevel = this.getNormalWaterLevel();
        result = result * 59 + ($normalWaterLevel == null ? 43 : $normalWaterLevel.hashCode());
        Object $warningWaterLevel = this.getWarningWaterLevel();
        result = result * 59 + ($warningWaterLevel == null ? 43 : $warningWaterLevel.hashCode());
        Object $floodLevelOne = this.getFloodLevelOne();
        result = result * 59 + ($floodLevelOne == null ? 43 : $floodLevelOne.hashCode());
        Object $floodLevelTwo = this.getFloodLevelTwo();
        result = result * 59 + ($floodLevelTwo == null ? 43 : $floodLevelTwo.hashCode());
        Object $bargeLength = this.getBargeLength();
        result = result * 59 + ($bargeLength == null ? 43 : $bargeLength.hashCode());
        Object $orderField = this.getOrderField();
        result = result * 59 + ($orderField == null ? 43 : $orderField.hashCode());
        Object $manageLevel = this.getManageLevel();
        result = result * 59 + ($manageLevel == null ? 43 : $manageLevel.hashCode());
        Object $waterSystemId = this.getWaterSystemId();
        result = result * 59 + ($waterSystemId == null ? 43 : $waterSystemId.hashCode());
        Object $riverLevel = this.getRiverLevel();
        result = result * 59 + ($riverLevel == null ? 43 : $riverLevel.hashCode());
        Object $function = this.getFunction();
        result = result * 59 + ($function == null ? 43 : $function.hashCode());
        Object $districtId = this.getDistrictId();
        result = result * 59 + ($districtId == null ? 43 : $districtId.hashCode());
        Object $id = this.getId();
        // String hashes depend on every character, so the same exact-text rule as equals applies
        // to the id, code and name columns.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $code = this.getCode();
        result = result * 59 + ($code == null ? 43 : $code.hashCode());
        Object $name = this.getName();
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        Object $divisionName = this.getDivisionName();
        result = result * 59 + ($divisionName == null ? 43 : $divisionName.hashCode());
        Object $startPoint = this.getStartPoint();
        result = result * 59 + ($startPoint == null ? 43 : $startPoint.hashCode());
        Object $stopPoint = this.getStopPoint();
        result = result * 59 + ($stopPoint == null ? 43 : $stopPoint.hashCode());
        Object $waterSystemName = this.getWaterSystemName();
        result = result * 59 + ($waterSystemName == null ? 43 : $waterSystemName.hashCode());
        Object $districtName = this.getDistrictName();
        result = result * 59 + ($districtName == null ? 43 : $districtName.hashCode());
        Object $manageLevelName = this.getManageLevelName();
        result = result * 59 + ($manageLevelName == null ? 43 : $manageLevelName.hashCode());
        Object $riverLevelName = this.getRiverLevelName();
        result = result * 59 + ($riverLevelName == null ? 43 : $riverLevelName.hashCode());
        Object $controlQuaName = this.getControlQuaName();
        result = result * 59 + ($controlQuaName == null ? 43 : $controlQuaName.hashCode());
        Object $remark = this.getRemark();
        result = result * 59 + ($remark == null ? 43 : $remark.hashCode());
        Object $unitName = this.getUnitName();
        result = result * 59 + ($unitName == null ? 43 : $unitName.hashCode());
        Object $startTime = this.getStartTime();
        // Date.hashCode is built from the millisecond instant, so an intentional change to a
        // date's time of day alters the hash even when the exported yyyy-MM-dd cell is the same.
        result = result * 59 + ($startTime == null ? 43 : $startTime.hashCode());
        Object $endTime = this.getEndTime();
        result = result * 59 + ($endTime == null ? 43 : $endTime.hashCode());
        Object $contractName = this.getContractName();
        result = result * 59 + ($contractName == null ? 43 : $contractName.hashCode());
        Object $contractPhone = this.getContractPhone();
        result = result * 59 + ($contractPhone == null ? 43 : $contractPhone.hashCode());
        Object $remarks = this.getRemarks();
        result = result * 59 + ($remarks == null ? 43 : $remarks.hashCode());
        Object $constructSituation = this.getConstructSituation();
        result = result * 59 + ($constructSituation == null ? 43 : $constructSituation.hashCode());
        Object $functionName = this.getFunctionName();
        result = result * 59 + ($functionName == null ? 43 : $functionName.hashCode());
        Object $beginEndPoint = this.getBeginEndPoint();
        result = result * 59 + ($beginEndPoint == null ? 43 : $beginEndPoint.hashCode());
        Object $divisionId = this.getDivisionId();
        result = result * 59 + ($divisionId == null ? 43 : $divisionId.hashCode());
        // Collisions are possible. For example, a field holding a value whose hash is 43
        // contributes exactly what null does, and equals then separates such records.
        return result;
    }

    /**
     * Lists all 38 fields in declaration order through their getters. Null shows as "null", and
     * Dates print through Date.toString rather than the yyyy-MM-dd sheet format, so the text will
     * not match the exported cells.
     */
    public String toString() {
        return "RiverTemplateVo(entityId=" + this.getEntityId() + ", id=" + this.getId() + ", code=" + this.getCode() + ", name=" + this.getName() + ", divisionName=" + this.getDivisionName() + ", startPoint=" + this.getStartPoint() + ", stopPoint=" + this.getStopPoint() + ", waterSystemName=" + this.getWaterSystemName() + ", districtName=" + this.getDistrictName() + ", manageLevelName=" + this.getManageLevelName() + ", riverLevelName=" + this.getRiverLevelName() + ", controlQuaName=" + this.getControlQuaName() + ", remark=" + this.getRemark() + ", length=" + this.getLength() + ", riverSurfaceWidth=" + this.getRiverSurfaceWidth() + ", waterArea=" + this.getWaterArea() + ", bottomElevation=" + this.getBottomElevation() + ", normalWaterLevel=" + this.getNormalWaterLevel() + ", warningWaterLevel=" + this.getWarningWaterLevel() + ", floodLevelOne=" + this.getFloodLevelOne() + ", floodLevelTwo=" + this.getFloodLevelTwo() + ", bargeLength=" + this.getBargeLength() + ", unitName=" + this.getUnitName() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", contractName=" + this.getContractName() + ", contractPhone=" + this.getContractPhone() + ", remarks=" + this.getRemarks() + ", constructSituation=" + this.getConstructSituation() + ", orderField=" + this.getOrderField() + ", manageLevel=" + this.getManageLevel() + ", waterSystemId=" + this.getWaterSystemId() + ", riverLevel=" + this.getRiverLevel() + ", function=" + this.getFunction() + ", districtId=" + this.getDistrictId() + ", functionName=" + this.getFunctionName() + ", beginEndPoint=" + this.getBeginEndPoint() + ", divisionId=" + this.getDivisionId() + ")";
    }
}
