/*
 * Each constant names one notification step inside a MsgBusinessType. The pair of business type
 * and key selects a Chinese label and the MsgTemplate used for that step. Keys are unique only
 * within a business type: key 2 appears under RIVER_PROJECT_LINK, EVENT_LINK, INSTOCK_APPLY,
 * OUTSTOCK_APPLY and others. The static lookups therefore match on both parts of the pair. Their
 * int overloads first resolve the numeric code through MsgBusinessType.getByType and then delegate
 * to the enum overloads.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

public enum MsgKey {
	// 涉河项目

	RP_PRO_INPUT(MsgBusinessType.RIVER_PROJECT_LINK, 1, MsgTemplate.RIVER_PROJECT_LINK, "修改项目信息"),
	RP_DEPT_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 2, MsgTemplate.RIVER_PROJECT_LINK, "科室初审"),
	RP_LEADER_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 3, MsgTemplate.RIVER_PROJECT_LINK, "分管领导审批"),
	RP_CHIEF_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 4, MsgTemplate.RIVER_PROJECT_LINK, "中心领导审批"),
	RP_ADMINISTRATIVE(MsgBusinessType.RIVER_PROJECT_LINK, 5, MsgTemplate.RIVER_PROJECT_LINK, "上传行政审批结果"),
	RP_WAIT_SUPERVISION(MsgBusinessType.RIVER_PROJECT_LINK, 6, MsgTemplate.RIVER_PROJECT_LINK, "等待批后监管"),
	RP_APPLIED_DELAY(MsgBusinessType.RIVER_PROJECT_LINK, 7, MsgTemplate.RIVER_PROJECT_LINK, "申请延期或验收"),
	RP_DELAY(MsgBusinessType.RIVER_PROJECT_LINK, 8, MsgTemplate.RIVER_PROJECT_LINK, "申请延期"),
	RP_DELAY_DEPT_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 9, MsgTemplate.RIVER_PROJECT_LINK, "申请延期-科室初审"),
	RP_DELAY_LEADER_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 10, MsgTemplate.RIVER_PROJECT_LINK, "申请延期-分管领导审批"),
	RP_DELAY_CHIEF_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 11, MsgTemplate.RIVER_PROJECT_LINK, "申请延期-中心领导审批"),
	RP_DELAY_ADMINISTRATIVE(MsgBusinessType.RIVER_PROJECT_LINK, 12, MsgTemplate.RIVER_PROJECT_LINK, "申请延期-上传行政审批结果"),

	/**
	 * The template is chosen per key, not per business type. Under RIVER_PROJECT_STANDING, key 1
	 * uses RIVER_PROJECT_STANDING while key 2 uses RIVER_PROJECT_SUPERVISION.
	 */
	RP_STANDING_ORG(MsgBusinessType.RIVER_PROJECT_STANDING, 1, MsgTemplate.RIVER_PROJECT_STANDING, "台账管理单位"),
	RP_STANDING_SUPERVISION(MsgBusinessType.RIVER_PROJECT_STANDING, 2, MsgTemplate.RIVER_PROJECT_SUPERVISION, "批后监管人员"),

	/**
	 * Keys restart at 1 here. They stay unambiguous only because the lookups also compare the
	 * business type.
	 */
	RP_SECTION_CHIEF(MsgBusinessType.RIVER_PROJECT_COMPLETION, 1, MsgTemplate.RIVER_PROJECT_COMPLETION, "科长"),
	RP_SUPERVISION(MsgBusinessType.RIVER_PROJECT_COMPLETION, 2, MsgTemplate.RIVER_PROJECT_COMPLETION, "批后监管负责人"),
	RP_ORG_LEADER(MsgBusinessType.RIVER_PROJECT_COMPLETION, 3, MsgTemplate.RIVER_PROJECT_COMPLETION, "台帐管理单位负责人"),
	CENTER_MANAGER_USER(MsgBusinessType.RIVER_PROJECT_COMPLETION, 4, MsgTemplate.RIVER_PROJECT_COMPLETION, "班组对应中心管理人员"),
	
	// 事件
	EVENT_TO_BE_DISTRIBUTED(MsgBusinessType.EVENT_LINK, 2, MsgTemplate.EVENT_LINK, "萧山区水设施河道中心派发"),
	EVENT_MAINTAIN_HANDLE(MsgBusinessType.EVENT_LINK, 3, MsgTemplate.EVENT_LINK, "事件处置"),
	EVENT_RIVER_HANDLE(MsgBusinessType.EVENT_LINK, 4, MsgTemplate.EVENT_LINK, "萧山区水设施河道中心处置"),
	EVENT_REPORTER_CONFIRM(MsgBusinessType.EVENT_LINK, 5, MsgTemplate.EVENT_LINK, "上报人确认"),
	EVENT_RIVER_CONFIRM(MsgBusinessType.EVENT_LINK, 6, MsgTemplate.EVENT_LINK, "萧山区水设施河道中心确认"),
	EVENT_SUPERVISION(MsgBusinessType.EVENT_LINK, 9, MsgTemplate.EVENT_LINK, "监理单位确认"),
	EVENT_SUPERVISION_MES_CONFIRM(MsgBusinessType.EVENT_LINK, 10, MsgTemplate.EVENT_LINK, "监理单位信息确认"),
	EVENT_MAINTAIN_MES_CONFIRM(MsgBusinessType.EVENT_LINK, 11, MsgTemplate.EVENT_LINK, "养护单位信息确认"),
	EVENT_SECTION_CHIEF_MSG_CONFIRM(MsgBusinessType.EVENT_LINK, 13, MsgTemplate.EVENT_LINK, "科长事件信息确认"),
	EVENT_SECTION_CHIEF_RESULT_CONFIRM(MsgBusinessType.EVENT_LINK, 14, MsgTemplate.EVENT_LINK, "科长事件结果确认"),

	/**
	 * These timeout keys reuse the numbers of the matching EVENT_LINK steps (10, 11, 3). So
	 * (EVENT_TIMEOUT, 10) resolves to the EVENT_TIMEOUT template, while (EVENT_LINK, 10) resolves
	 * to the EVENT_LINK template.
	 */
	EVENT_SUPERVISION_MES_CONFIRM_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT, 10, MsgTemplate.EVENT_TIMEOUT, "监理单位信息确认（超时）"),
	EVENT_MAINTAIN_MES_CONFIRM_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT, 11, MsgTemplate.EVENT_TIMEOUT, "养护单位信息确认（超时）"),
	EVENT_MAINTAIN_HANDLE_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT, 3, MsgTemplate.EVENT_TIMEOUT, "事件处置(超时)"),
	
	
	// 养护考核
	ASSESS_DIRECT(MsgBusinessType.ASSESS, 1, MsgTemplate.ASSESS, "直接填报"),
	ASSESS_EVENT(MsgBusinessType.ASSESS, 2, MsgTemplate.ASSESS, "事件处置"),
	
	
	// 巡查养护
	PMMS_MANAGER_ORG(MsgBusinessType.PMMS_MSG, 1, MsgTemplate.PMMS_MANAGER_ORG,"-"),
	/**
	 * Here desc holds a comma-separated list instead of a single step label.
	 * getDescByBusinessTypeAndKey(PMMS_MSG, 2) returns that whole string unsplit.
	 */
	PMMS_MAINTENANCE_ORG_PATROL(MsgBusinessType.PMMS_MSG, 2, MsgTemplate.PMMS_MAINTENANCE_ORG_PATROL,"南片河道养护班组,西片河道养护班组,北片河道养护班组,东片河道养护班组,公园养护一标段班组,公园养护二标段班组,公园养护三标段班组,公园养护四标段班组,公园养护五标段班组,东片夜间清障班组,南片夜间清障班组,西片夜间清障班组,北片夜间清障班组,福寿螺消杀班组"),
	PMMS_MAINTENANCE_ORG_CLOCK(MsgBusinessType.PMMS_MSG, 3, MsgTemplate.PMMS_MAINTENANCE_ORG_CLOCK,"泵站管理班组,保安班组,路灯水电班组,古建巡检班组,桥梁检测班组,净水设施巡查班组,污水管网维护"),
	PMMS_TODAY_TOAL(MsgBusinessType.PMMS_MSG, 4, MsgTemplate.PMMS_TODAY_TOAL,"南片河道养护班组,西片河道养护班组,北片河道养护班组,东片河道养护班组,公园养护一标段班组,公园养护二标段班组,公园养护三标段班组,公园养护四标段班组"),

	// 仓储管理
	MWMS_APPROVING_APPLY(MsgBusinessType.INSTOCK_APPLY, 2, MsgTemplate.MWMS_LINK,"技术装备科审批"),
	MWMS_IN_STOCK_APPLY(MsgBusinessType.INSTOCK_APPLY, 3, MsgTemplate.MWMS_LINK,"仓库管理员确认"),
	// 仓库管理员确认出库
	MWMS_CONFIRM_OUT_STOCK(MsgBusinessType.OUTSTOCK_APPLY, 2, MsgTemplate.MWMS_LINK,"仓库管理员确认"),
	// 物资报废
	MWMS_JS_SP(MsgBusinessType.SCRAP, 2, MsgTemplate.MWMS_LINK,"技术装备科审批"),
	MWMS_FG_SP(MsgBusinessType.SCRAP, 3, MsgTemplate.MWMS_LINK,"分管领导审批"),
	MWMS_ZX_SP(MsgBusinessType.SCRAP, 4, MsgTemplate.MWMS_LINK,"中心领导审批"),
	MWMS_JC_SP(MsgBusinessType.SCRAP, 5, MsgTemplate.MWMS_LINK,"计财科确认"),
	MWMS_BACK_UPD(MsgBusinessType.SCRAP, 6, MsgTemplate.MWMS_LINK,"退回修改"),
	;

	private MsgBusinessType businessType;
	private int key;
	private MsgTemplate template;
	private String desc;

	private MsgKey(MsgBusinessType businessType, int key, MsgTemplate template, String desc) {
		this.businessType = businessType;
		this.key = key;
		this.template = template;
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
	}
	public int getKey() {
		return key;
	}
	public MsgBusinessType getBusinessType() {
		return businessType;
	}
	
	public MsgTemplate getTemplate() {
		return template;
	}
	
	/**
	 * If the code is unknown, getByType returns null. The delegate then compares each constant's
	 * non-null business type with null, finds no match, and returns null without throwing.
	 */
	public static String getDescByBusinessTypeAndKey(int businessType, int key) {
		return getDescByBusinessTypeAndKey(MsgBusinessType.getByType(businessType), key);
	}
	
	/**
	 * At most one constant can match, because no two constants share the same business-type and
	 * key pair. A pair that is not declared, such as (EVENT_LINK, 1), falls through to null.
	 */
	public static String getDescByBusinessTypeAndKey(MsgBusinessType businessType, int key) {
		for(MsgKey k: values()) {
			if(k.getKey() == key && k.getBusinessType().equals(businessType)) {
				return k.getDesc();
			}
		}
		return null;
	}
	
	/**
	 * Behaves like the description lookup but returns the template. An unknown business-type code
	 * or key gives null.
	 */
	public static MsgTemplate getTemplateByBusinessTypeAndKey(int businessType, int key) {
		return getTemplateByBusinessTypeAndKey(MsgBusinessType.getByType(businessType), key);
	}
	
	/**
	 * Example: (SCRAP, 4) matches MWMS_ZX_SP and returns MWMS_LINK, while (SCRAP, 1) matches
	 * nothing and returns null.
	 */
	public static MsgTemplate getTemplateByBusinessTypeAndKey(MsgBusinessType businessType, int key) {
		for(MsgKey k: values()) {
			if(k.getKey() == key && k.getBusinessType().equals(businessType)) {
				return k.getTemplate();
			}
		}
		return null;
	}
}
