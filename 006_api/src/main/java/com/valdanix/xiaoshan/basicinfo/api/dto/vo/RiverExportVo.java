/*
 * Carries one river record for the river export: the ten fields marked with easypoi's @Excel
 * become spreadsheet columns, each headed by the given name and 20 wide. The sixteen @ExcelIgnore
 * fields stay out of the sheet and travel only as API model properties. Every field has a plain
 * getter and setter. equals, hashCode and toString read all twenty-six fields through those
 * getters, so two objects that would write identical sheet cells can still be unequal.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 河道实体
 **/

@ApiModel("河道导出基础信息")
public class RiverExportVo {

	// excel忽略解析
	@ExcelIgnore
	private Long entityId;
	/**
	 * The serial number is a primitive int, so a row the caller never numbers holds 0 rather than
	 * null. For the same reason equals compares it with != instead of a null-safe check.
	 */
	@Excel(name = "序号", width = 20)
	private int row;
	@Excel(name = "河道编号", width = 20)
	@ApiModelProperty("河道编码")
	private String code;
	@Excel(name = "河道名称", width = 20)
	@ApiModelProperty("河道名称")
	private String name;
	/**
	 * Start and end are written as this single text column. The separate startPoint and stopPoint
	 * fields further down are kept off the sheet, and nothing in this class fills one from the
	 * others, so the caller must set beginEndPoint itself.
	 */
	@Excel(name = "起止点", width = 20)
	@ApiModelProperty("起止点")
	private String beginEndPoint;
	/**
	 * The three measurements are nullable Double wrappers in the units their headers give, metres
	 * or square metres. A missing measurement stays null here instead of becoming 0.0.
	 */
	@Excel(name = "河道长度（m）", width = 20)
	@ApiModelProperty("河道长度")
	private Double length;
    @Excel(name = "河面宽度（m）", width = 20)
    @ApiModelProperty("河面宽度")
	private Double riverSurfaceWidth;
    @Excel(name = "水域面积(m²)", width = 20)
    @ApiModelProperty("水域面积")
	private Double waterArea;
    @Excel(name = "所属镇街", width = 20)
    @ApiModelProperty("行政区划name(镇街)")
	private String divisionName;
    /**
     * The sheet shows this control grade text. The Integer controlQua further down is kept off the
     * sheet, and the two are set independently of each other.
     */
    @Excel(name = "水质控制等级", width = 20)
    @ApiModelProperty("水质控制等级")
	private String controlQuaName;
    @Excel(name = "养护单位", width = 20)
    @ApiModelProperty("养护单位")
	private String unitName;

    @ExcelIgnore
    @ApiModelProperty("管理等级名称")
    private String manageLevelName;
    @ExcelIgnore
    @ApiModelProperty("河道水系")
    private String waterSystemName;
    @ExcelIgnore
    @ApiModelProperty("河道等级名称")
    private String riverLevelName;
    /**
     * Shares its API label with controlQuaName above; this one is an Integer and that one a
     * String, and no code here keeps them in step.
     */
    @ExcelIgnore
    @ApiModelProperty("水质控制等级")
    private Integer controlQua;

    /**
     * orderField is only stored and compared; nothing in this class sorts by it.
     */
    @ExcelIgnore
    @ApiModelProperty("排序号")
	private Long orderField;

    @ExcelIgnore
    @ApiModelProperty("河道起点")
    private String startPoint;

    @ExcelIgnore
    @ApiModelProperty("河道终点")
    private String stopPoint;

    /**
     * manageLevel, riverLevel and function are Integers with matching String name fields beside
     * them, and the class links no code to its name.
     */
    @ExcelIgnore
    @ApiModelProperty("管理等级")
    private Integer manageLevel;

    @ExcelIgnore
    @ApiModelProperty("水系id")
    private Long waterSystemId;

    @ExcelIgnore
    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ExcelIgnore
    @ApiModelProperty("河道功能")
    private Integer function;

    @ExcelIgnore
	@ApiModelProperty("片区id")
    private Long districtId;

    @ExcelIgnore
    @ApiModelProperty("河道功能名称")
    private String functionName;

    @ExcelIgnore
    @ApiModelProperty("片区名称")
	private String districtName;

    /**
     * Unlike the other id fields, which are Long, this one is a String, so equals compares it as
     * text: "01" and "1" are different.
     */
    @ExcelIgnore
    @ApiModelProperty("行政区划id(镇街)")
    private String divisionId;

	/**
	 * Getters are plain field reads with no checks or conversion. equals, hashCode and toString go
	 * through these getters, so a subclass that overrides a getter changes those results as well.
	 */
	public Long getEntityId() {
		return this.entityId;
	}

	public int getRow() {
		return this.row;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	public String getBeginEndPoint() {
		return this.beginEndPoint;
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

	public String getDivisionName() {
		return this.divisionName;
	}

	public String getControlQuaName() {
		return this.controlQuaName;
	}

	public String getUnitName() {
		return this.unitName;
	}

	public String getManageLevelName() {
		return this.manageLevelName;
	}

	public String getWaterSystemName() {
		return this.waterSystemName;
	}

	public String getRiverLevelName() {
		return this.riverLevelName;
	}

	public Integer getControlQua() {
		return this.controlQua;
	}

	public Long getOrderField() {
		return this.orderField;
	}

	public String getStartPoint() {
		return this.startPoint;
	}

	public String getStopPoint() {
		return this.stopPoint;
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

	public String getDistrictName() {
		return this.districtName;
	}

	public String getDivisionId() {
		return this.divisionId;
	}

	/**
	 * Setters accept null for every wrapper field. Because hashCode covers every field, changing
	 * one after the object is stored in a HashSet or used as a HashMap key leaves it in the wrong
	 * bucket, where lookups no longer find it.
	 */
	public void setEntityId(final Long entityId) {
		this.entityId = entityId;
	}

	public void setRow(final int row) {
		this.row = row;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setBeginEndPoint(final String beginEndPoint) {
		this.beginEndPoint = beginEndPoint;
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

	public void setDivisionName(final String divisionName) {
		this.divisionName = divisionName;
	}

	public void setControlQuaName(final String controlQuaName) {
		this.controlQuaName = controlQuaName;
	}

	public void setUnitName(final String unitName) {
		this.unitName = unitName;
	}

	public void setManageLevelName(final String manageLevelName) {
		this.manageLevelName = manageLevelName;
	}

	public void setWaterSystemName(final String waterSystemName) {
		this.waterSystemName = waterSystemName;
	}

	public void setRiverLevelName(final String riverLevelName) {
		this.riverLevelName = riverLevelName;
	}

	public void setControlQua(final Integer controlQua) {
		this.controlQua = controlQua;
	}

	public void setOrderField(final Long orderField) {
		this.orderField = orderField;
	}

	public void setStartPoint(final String startPoint) {
		this.startPoint = startPoint;
	}

	public void setStopPoint(final String stopPoint) {
		this.stopPoint = stopPoint;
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

	public void setDistrictName(final String districtName) {
		this.districtName = districtName;
	}

	public void setDivisionId(final String divisionId) {
		this.divisionId = divisionId;
	}

	/**
	 * Two objects are equal only when all twenty-six fields match, the ignored ones included. A
	 * pair of reference fields counts as equal when both are null or when equals holds, so null
	 * never matches a set value.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof RiverExportVo)) return false;
		final RiverExportVo other = (RiverExportVo) o;
		// canEqual lets a subclass that overrides it refuse equality with a plain RiverExportVo.
		// Because the other side's type is consulted as well as this one's, a.equals(b) and
		// b.equals(a) give the same answer.
		if (!other.canEqual(this)) return false;
		if (this.getRow() != other.getRow()) return false;
		final Object this$entityId = this.getEntityId();
		final Object other$entityId = other.getEntityId();
		if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
		// Double fields go through Double.equals, which compares bit patterns. NaN therefore
		// equals NaN, while 0.0 and -0.0 differ, unlike with the == operator.
		final Object this$length = this.getLength();
		final Object other$length = other.getLength();
		if (this$length == null ? other$length != null : !this$length.equals(other$length)) return false;
		final Object this$riverSurfaceWidth = this.getRiverSurfaceWidth();
		final Object other$riverSurfaceWidth = other.getRiverSurfaceWidth();
		if (this$riverSurfaceWidth == null ? other$riverSurfaceWidth != null : !this$riverSurfaceWidth.equals(other$riverSurfaceWidth))
			return false;
		final Object this$waterArea = this.getWaterArea();
		final Object other$waterArea = other.getWaterArea();
		if (this$waterArea == null ? other$waterArea != null : !this$waterArea.equals(other$waterArea)) return false;
		final Object this$controlQua = this.getControlQua();
		final Object other$controlQua = other.getControlQua();
		if (this$controlQua == null ? other$controlQua != null : !this$controlQua.equals(other$controlQua))
			return false;
		final Object this$orderField = this.getOrderField();
		final Object other$orderField = other.getOrderField();
		if (this$orderField == null ? other$orderField != null : !this$orderField.equals(other$orderField))
			return false;
		final Object this$manageLevel = this.getManageLevel();
		final Object other$manageLevel = other.getManageLevel();
		if (this$manageLevel == null ? other$manageLevel != null : !this$manageLevel.equals(other$manageLevel))
			return false;
		final Object this$waterSystemId = this.getWaterSystemId();
		final Object other$waterSystemId = other.getWaterSystemId();
		if (this$waterSystemId == null ? other$waterSystemId != null : !this$waterSystemId.equals(other$waterSystemId))
			return false;
		final Object this$riverLevel = this.getRiverLevel();
		final Object other$riverLevel = other.getRiverLevel();
		if (this$riverLevel == null ? other$riverLevel != null : !this$riverLevel.equals(other$riverLevel))
			return false;
		final Object this$function = this.getFunction();
		final Object other$function = other.getFunction();
		if (this$function == null ? other$function != null : !this$function.equals(other$function)) return false;
		final Object this$districtId = this.getDistrictId();
		final Object other$districtId = other.getDistrictId();
		if (this$districtId == null ? other$districtId != null : !this$districtId.equals(other$districtId))
			return false;
		// String fields use String.equals, so case and surrounding spaces matter: "A1" and "a1 "
		// are different.
		final Object this$code = this.getCode();
		final Object other$code = other.getCode();
		if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
		final Object this$name = this.getName();
		final Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
		final Object this$beginEndPoint = this.getBeginEndPoint();
		final Object other$beginEndPoint = other.getBeginEndPoint();
		if (this$beginEndPoint == null ? other$beginEndPoint != null : !this$beginEndPoint.equals(other$beginEndPoint))
			return false;
		final Object this$divisionName = this.getDivisionName();
		final Object other$divisionName = other.getDivisionName();
		if (this$divisionName == null ? other$divisionName != null : !this$divisionName.equals(other$divisionName))
			return false;
		final Object this$controlQuaName = this.getControlQuaName();
		final Object other$controlQuaName = other.getControlQuaName();
		if (this$controlQuaName == null ? other$controlQuaName != null : !this$controlQuaName.equals(other$controlQuaName))
			return false;
		final Object this$unitName = this.getUnitName();
		final Object other$unitName = other.getUnitName();
		if (this$unitName == null ? other$unitName != null : !this$unitName.equals(other$unitName)) return false;
		final Object this$manageLevelName = this.getManageLevelName();
		final Object other$manageLevelName = other.getManageLevelName();
		if (this$manageLevelName == null ? other$manageLevelName != null : !this$manageLevelName.equals(other$manageLevelName))
			return false;
		final Object this$waterSystemName = this.getWaterSystemName();
		final Object other$waterSystemName = other.getWaterSystemName();
		if (this$waterSystemName == null ? other$waterSystemName != null : !this$waterSystemName.equals(other$waterSystemName))
			return false;
		final Object this$riverLevelName = this.getRiverLevelName();
		final Object other$riverLevelName = other.getRiverLevelName();
		if (this$riverLevelName == null ? other$riverLevelName != null : !this$riverLevelName.equals(other$riverLevelName))
			return false;
		final Object this$startPoint = this.getStartPoint();
		final Object other$startPoint = other.getStartPoint();
		if (this$startPoint == null ? other$startPoint != null : !this$startPoint.equals(other$startPoint))
			return false;
		final Object this$stopPoint = this.getStopPoint();
		final Object other$stopPoint = other.getStopPoint();
		if (this$stopPoint == null ? other$stopPoint != null : !this$stopPoint.equals(other$stopPoint)) return false;
		final Object this$functionName = this.getFunctionName();
		final Object other$functionName = other.getFunctionName();
		if (this$functionName == null ? other$functionName != null : !this$functionName.equals(other$functionName))
			return false;
		final Object this$districtName = this.getDistrictName();
		final Object other$districtName = other.getDistrictName();
		if (this$districtName == null ? other$districtName != null : !this$districtName.equals(other$districtName))
			return false;
		final Object this$divisionId = this.getDivisionId();
		final Object other$divisionId = other.getDivisionId();
		if (this$divisionId == null ? other$divisionId != null : !this$divisionId.equals(other$divisionId))
			return false;
		return true;
	}

	/**
	 * Protected so that subclasses can override it. As written it accepts this class and any
	 * subclass that does not narrow it.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof RiverExportVo;
	}

	@Override
	public int hashCode() {
		// Folds every field into one int with multiplier 59 and uses 43 for any null field. It
		// covers the same field set as equals, so equal objects always get the same hash.
		final int PRIME = 59;
		int result = 1;
		// row is added as its own value. For example, row 0 gives 1*59+0 = 59, and a null entityId
		// then gives 59*59+43 = 3524. Later steps overflow int and wrap around silently, which
		// does not harm hashing.
		result = result * PRIME + this.getRow();
		final Object $entityId = this.getEntityId();
		result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
		final Object $length = this.getLength();
		// Double.hashCode mixes the two halves of the double's 64-bit pattern, so 0.0 and -0.0
		// hash differently, which matches Double.equals above.
		result = result * PRIME + ($length == null ? 43 : $length.hashCode());
		final Object $riverSurfaceWidth = this.getRiverSurfaceWidth();
		result = result * PRIME + ($riverSurfaceWidth == null ? 43 : $riverSurfaceWidth.hashCode());
		final Object $waterArea = this.getWaterArea();
		result = result * PRIME + ($waterArea == null ? 43 : $waterArea.hashCode());
		final Object $controlQua = this.getControlQua();
		result = result * PRIME + ($controlQua == null ? 43 : $controlQua.hashCode());
		final Object $orderField = this.getOrderField();
		result = result * PRIME + ($orderField == null ? 43 : $orderField.hashCode());
		final Object $manageLevel = this.getManageLevel();
		result = result * PRIME + ($manageLevel == null ? 43 : $manageLevel.hashCode());
		final Object $waterSystemId = this.getWaterSystemId();
		result = result * PRIME + ($waterSystemId == null ? 43 : $waterSystemId.hashCode());
		final Object $riverLevel = this.getRiverLevel();
		result = result * PRIME + ($riverLevel == null ? 43 : $riverLevel.hashCode());
		final Object $function = this.getFunction();
		result = result * PRIME + ($function == null ? 43 : $function.hashCode());
		final Object $districtId = this.getDistrictId();
		result = result * PRIME + ($districtId == null ? 43 : $districtId.hashCode());
		final Object $code = this.getCode();
		result = result * PRIME + ($code == null ? 43 : $code.hashCode());
		final Object $name = this.getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		final Object $beginEndPoint = this.getBeginEndPoint();
		result = result * PRIME + ($beginEndPoint == null ? 43 : $beginEndPoint.hashCode());
		final Object $divisionName = this.getDivisionName();
		result = result * PRIME + ($divisionName == null ? 43 : $divisionName.hashCode());
		final Object $controlQuaName = this.getControlQuaName();
		result = result * PRIME + ($controlQuaName == null ? 43 : $controlQuaName.hashCode());
		final Object $unitName = this.getUnitName();
		result = result * PRIME + ($unitName == null ? 43 : $unitName.hashCode());
		final Object $manageLevelName = this.getManageLevelName();
		result = result * PRIME + ($manageLevelName == null ? 43 : $manageLevelName.hashCode());
		final Object $waterSystemName = this.getWaterSystemName();
		result = result * PRIME + ($waterSystemName == null ? 43 : $waterSystemName.hashCode());
		final Object $riverLevelName = this.getRiverLevelName();
		result = result * PRIME + ($riverLevelName == null ? 43 : $riverLevelName.hashCode());
		final Object $startPoint = this.getStartPoint();
		result = result * PRIME + ($startPoint == null ? 43 : $startPoint.hashCode());
		final Object $stopPoint = this.getStopPoint();
		result = result * PRIME + ($stopPoint == null ? 43 : $stopPoint.hashCode());
		final Object $functionName = this.getFunctionName();
		result = result * PRIME + ($functionName == null ? 43 : $functionName.hashCode());
		final Object $districtName = this.getDistrictName();
		result = result * PRIME + ($districtName == null ? 43 : $districtName.hashCode());
		final Object $divisionId = this.getDivisionId();
		result = result * PRIME + ($divisionId == null ? 43 : $divisionId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, the ignored ones included, and prints a null
		// field as the text null. The output is not the layout of the exported sheet row.
		return "RiverExportVo(entityId=" + this.getEntityId() + ", row=" + this.getRow() + ", code=" + this.getCode() + ", name=" + this.getName() + ", beginEndPoint=" + this.getBeginEndPoint() + ", length=" + this.getLength() + ", riverSurfaceWidth=" + this.getRiverSurfaceWidth() + ", waterArea=" + this.getWaterArea() + ", divisionName=" + this.getDivisionName() + ", controlQuaName=" + this.getControlQuaName() + ", unitName=" + this.getUnitName() + ", manageLevelName=" + this.getManageLevelName() + ", waterSystemName=" + this.getWaterSystemName() + ", riverLevelName=" + this.getRiverLevelName() + ", controlQua=" + this.getControlQua() + ", orderField=" + this.getOrderField() + ", startPoint=" + this.getStartPoint() + ", stopPoint=" + this.getStopPoint() + ", manageLevel=" + this.getManageLevel() + ", waterSystemId=" + this.getWaterSystemId() + ", riverLevel=" + this.getRiverLevel() + ", function=" + this.getFunction() + ", districtId=" + this.getDistrictId() + ", functionName=" + this.getFunctionName() + ", districtName=" + this.getDistrictName() + ", divisionId=" + this.getDivisionId() + ")";
	}
}
