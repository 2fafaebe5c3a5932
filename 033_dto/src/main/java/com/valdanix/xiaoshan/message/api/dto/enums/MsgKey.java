/*
 * Lists every message key as a pair of a MsgBusinessType and an integer, each tied to a
 * MsgTemplate and a description. The static lookups take that pair and return the description or
 * template of the first constant matching both halves. The int overloads first resolve the
 * business type through MsgBusinessType.getByType. A key number alone is ambiguous: key 2 occurs
 * under eight business types.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

/**
 * @Description: 消息key值
 */
public enum MsgKey {

    /**
     * Keys 1 to 12 under RIVER_PROJECT_LINK cover the main approval chain (1 to 7) and a parallel
     * delay-request chain (8 to 12), all using the same template.
     */
    RP_PRO_INPUT(MsgBusinessType.RIVER_PROJECT_LINK, 1, MsgTemplate.RIVER_PROJECT_LINK, "修改项目信息"),               // 项目录入
    RP_DEPT_AUDIT(MsgBusinessType.RIVER_PROJECT_LINK, 2, MsgTemplate.RIVER_PROJECT_LINK, "科室初审"),                // 科室初审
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

    RP_STANDING_ORG(MsgBusinessType.RIVER_PROJECT_STANDING, 1, MsgTemplate.RIVER_PROJECT_STANDING, "台账管理单位"),  // 台账
    /**
     * Shares its business type with RP_STANDING_ORG but has its own template. The template is
     * therefore chosen per key, not per business type.
     */
    RP_STANDING_SUPERVISION(MsgBusinessType.RIVER_PROJECT_STANDING, 2, MsgTemplate.RIVER_PROJECT_SUPERVISION, "批后监管人员"),  // 批后监管

    /**
     * Event-link keys are 2, 3 and 5, with gaps. A lookup for key 1 or 4 under EVENT_LINK finds
     * nothing and returns null.
     */
    EVENT_TO_BE_DISTRIBUTED(MsgBusinessType.EVENT_LINK,2, MsgTemplate.EVENT_LINK,"镇街派发"),
    EVENT_MAINTAIN_HANDLE(MsgBusinessType.EVENT_LINK,3, MsgTemplate.EVENT_LINK,"养护单位处置"),
    EVENT_REPORTER_CONFIRM(MsgBusinessType.EVENT_LINK,5, MsgTemplate.EVENT_LINK,"镇街确认"),
    /**
     * Timeout keys 10, 11 and 3 are separate from the EVENT_LINK keys. Key 3 exists under both
     * types, and only the business type decides whether EVENT_MAINTAIN_HANDLE or
     * EVENT_MAINTAIN_HANDLE_TIMEOUT matches.
     */
    EVENT_SUPERVISION_MES_CONFIRM_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT,10,MsgTemplate.EVENT_TIMEOUT,"监理单位信息确认（超时）"),
    EVENT_MAINTAIN_MES_CONFIRM_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT,11,MsgTemplate.EVENT_TIMEOUT,"养护单位信息确认（超时）"),
    EVENT_MAINTAIN_HANDLE_TIMEOUT(MsgBusinessType.EVENT_TIMEOUT,3,MsgTemplate.EVENT_TIMEOUT,"事件处置(超时)"),
    ASSESS_DIRECT(MsgBusinessType.ASSESS,1,MsgTemplate.ASSESS,"直接填报"),
    ASSESS_EVENT(MsgBusinessType.ASSESS,2,MsgTemplate.ASSESS,"事件处置"),

    /**
     * For the PMMS entries, desc is not a step label: it is "-" here and comma-separated team
     * names in the next two entries.
     */
    PMMS_MANAGER_ORG(MsgBusinessType.PMMS_MSG, 1, MsgTemplate.PMMS_MANAGER_ORG, "-"),

    PMMS_MAINTENANCE_ORG_PATROL(MsgBusinessType.PMMS_MSG,2, MsgTemplate.PMMS_MAINTENANCE_ORG_PATROL,
            "南片河道养护班组,西片河道养护班组,北片河道养护班组,东片河道养护班组,公园养护一标段班组（北塘公园等）,公园养护二标段班组（知章公园等）,公园养护三标段班组（载清公园等）,公园养护四标段班组,公园养护五标段班组,夜间清障班组,福寿螺消杀班组"),

    PMMS_MAINTENANCE_ORG_CLOCK(MsgBusinessType.PMMS_MSG,3, MsgTemplate.PMMS_MAINTENANCE_ORG_CLOCK,
            "泵站管理班组,保安班组,路灯水电班组,古建巡检班组,桥梁检测班组,净水设施巡查班组"),


    /**
     * In MWMS keys, numbering restarts for each business type. Key 2 means technical-equipment
     * approval for INSTOCK_APPLY and SCRAP, but warehouse confirmation for OUTSTOCK_APPLY.
     */
    MWMS_APPROVING_APPLY(MsgBusinessType.INSTOCK_APPLY,2,MsgTemplate.MWMS_LINK,"技术装备科审批"),
    MWMS_IN_STOCK_APPLY(MsgBusinessType.INSTOCK_APPLY,3,MsgTemplate.MWMS_LINK,"仓库管理员确认"),
    MWMS_CONFIRM_OUT_STOCK(MsgBusinessType.OUTSTOCK_APPLY,2,MsgTemplate.MWMS_LINK,"仓库管理员确认"),
    MWMS_JS_SP(MsgBusinessType.SCRAP,2,MsgTemplate.MWMS_LINK,"技术装备科审批"),
    MWMS_FG_SP(MsgBusinessType.SCRAP,3,MsgTemplate.MWMS_LINK,"分管领导审批"),
    MWMS_ZX_SP(MsgBusinessType.SCRAP,4,MsgTemplate.MWMS_LINK,"中心领导审批"),
    MWMS_JC_SP(MsgBusinessType.SCRAP,5,MsgTemplate.MWMS_LINK,"计财科确认"),
    MWMS_BACK_UPD(MsgBusinessType.SCRAP,6,MsgTemplate.MWMS_LINK,"退回修改");


    /**
     * Every constant passes a non-null business type, so the equals calls in the lookups never
     * dereference null.
     */
    private MsgBusinessType businessType;
    private int key;
    private MsgTemplate template;
    private String desc;

    MsgKey(MsgBusinessType businessType, int key, MsgTemplate template, String desc) {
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
     * If the int code is unknown, getByType returns null. The overload below then compares each
     * constant's type with null, finds no match and returns null.
     */
    public static String getDescByBusinessTypeAndKey(int businessType, int key) {
        return getDescByBusinessTypeAndKey(MsgBusinessType.getByType(businessType), key);
    }

    public static String getDescByBusinessTypeAndKey(MsgBusinessType businessType, int key) {
        for (MsgKey k : MsgKey.values()) {
            // Declaration order decides the winner if a business-type and key pair were ever
            // declared twice. Each pair is currently unique.
            if (k.getKey() == key && k.getBusinessType().equals(businessType)) {
                return k.getDesc();
            }
        }
        return null;
    }

    /**
     * Resolves the code as in getDescByBusinessTypeAndKey. An unknown code or key yields a null
     * template, which callers must handle.
     */
    public static MsgTemplate getTemplateByBusinessTypeAndKey(int businessType, int key) {
        return getTemplateByBusinessTypeAndKey(MsgBusinessType.getByType(businessType), key);
    }

    public static MsgTemplate getTemplateByBusinessTypeAndKey(MsgBusinessType businessType, int key) {
        for (MsgKey k : MsgKey.values()) {
            if (k.getKey() == key && k.getBusinessType().equals(businessType)) {
                return k.getTemplate();
            }
        }
        return null;
    }

}
