/*
 * Catalogues the notification texts, each keyed by a numeric type and an optional code, with a
 * display template and a matching String.format pattern. Callers either pick a constant and call
 * getContent, or pass only the type number to the static content method, which finds the pattern
 * by a linear scan. The %s slots in each format line up in order with the placeholders in its
 * template, so arguments must follow that order. getSmsJsonParam builds a JSON parameter object
 * for the two-argument templates only.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

public enum MsgTemplate {
    // ****************************************************** 消息模板
    // 流程待处置(消息中心流程待办)
    RIVER_PROJECT_LINK(
            1,
            "river_project",
            "您有一条新的流程处置任务(涉河项目)，项目名称：${项目名称}，当前处置环节：${环节名称}，请尽快处理。",
            "您有一条新的流程处置任务(涉河项目)，项目名称：%s，当前处置环节：%s，请尽快处理。"),
    /**
     * An empty code is shared by several constants, so code cannot be used to tell those apart;
     * type stays unique.
     */
    RIVER_PROJECT_STANDING(
            2,
            "",
            "您今日尚未填写涉河项目台帐，项目名称：【项目名称】，请尽快填写。",
            "您今日尚未填写涉河项目台帐，项目名称：【%s】，请尽快填写。"),
    RIVER_PROJECT_SUPERVISION(
            3,
            "",
            "您负责批后监管的涉河项目，台帐管理单位今日尚未填写台帐，项目名称：【项目名称】，台帐管理单位：【台帐管理单位名称】，请提醒其尽快填写",
            "您负责批后监管的涉河项目，台帐管理单位今日尚未填写台帐，项目名称：【%s】，台帐管理单位：【%s】，请提醒其尽快填写"),
    // 流程待处置(消息中心事件待办)
    EVENT_LINK(
            4,
            "event",
            "您有一条新的流程待处置，事件名称：${事件名称}，当前处置环节：${环节名称}，请尽快处理！",
            "您有一条新的流程待处置，事件名称：%s，当前处置环节：%s，请尽快处理！"),
    // 流程超时(消息中心流程告警)
    EVENT_TIMEOUT(
            5,
            "event_timeout",
            "您有一条新的流程处置任务已超时(事件处置)，事件名称：${事件名称}，当前处置环节：${环节名称}，请尽快处理。",
            "您有一条新的流程处置任务已超时(事件处置)，事件名称：%s，当前处置环节：%s，请尽快处理。"),
    // 考核(消息中心考核)
    ASSESS(
            6,
            "assess",
            "您有一项工作内容被评分，内容为：${考核描述}，分值为${分值}，请登陆平台查看。",
            "您有一项工作内容被评分，内容为：%s，分值为%s，请登陆平台查看。"),
    // 排水务公司主管(消息中心巡查养护告警)
    PMMS_MANAGER_ORG(
            7,
            "",
            "各班组昨日巡查养护统计数据已生成，请点击查看！",
            "各班组昨日巡查养护统计数据已生成，请点击查看！"
    ),
    // 养护班组主管(消息中心巡查养护告警)
    PMMS_MAINTENANCE_ORG_PATROL(
            8,
            "",
            "您所负责的${班组名称}，昨日共出动养护人员${人数}人，巡查人员${人数}人。",
            "您所负责的%s，昨日共出动养护人员%s人，巡查人员%s人。"
    ),
    // 养护班组主管(消息中心巡查养护告警)
    PMMS_MAINTENANCE_ORG_CLOCK(
            9,
            "",
            "您所负责的${班组名称}，昨日共出动巡查人员${人数}人。",
            "您所负责的%s，昨日共出动巡查人员%s人。"
    ),
    // 物资流程待处置(消息中心流程待办)
    MWMS_LINK(
            10,
            "mwms",
            "您有一条新的流程处置任务(物资管理)，审批类型：${审批类型}，当前处置环节：${环节名称}，请尽快处理。",
            "您有一条新的流程处置任务(物资管理)，审批类型：%s，当前处置环节：%s，请尽快处理。"),
    // 涉河项目计划开工/完工提醒(消息中心流程待办)
    RIVER_PROJECT_COMPLETION(
            11,
            "",
            "涉河项目：${项目名称}，计划于${日期}${开工/完工}，请及时关注。",
            "涉河项目：%s，计划于%s%s，请及时关注。"),
    // 今日巡查养护进度(消息中心巡查养护告警)
    PMMS_TODAY_TOAL(
            12,
            "",
            "截至${时间}，今日巡查养护进度已生成，请点击查看！",
            "截至%s，今日巡查养护进度已生成，请点击查看！"),
    ;

    /**
     * 类型
     */
    private int type;

    /**
     * 编号
     */
    private String code;

    /**
     * 模板文本
     */
    private String template;

    /**
     * 格式化文本
     */
    private String format;

    /**
     * Assignment order is irrelevant here; all four fields are set once and only read afterwards.
     */
    MsgTemplate(int type, String code, String template, String format) {
        this.type = type;
        this.code = code;
        this.format = format;
        this.template = template;
    }

    public String getFormat() {
        return format;
    }

    public String getTemplate() {
        return template;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    /**
     * For example, content(6, "river patrol", 5) fills ASSESS's two slots in order. An unknown
     * type yields the empty pattern, so the result is "" and the args are ignored.
     */
    public static String content(int type, Object... args) {
        return String.format(getFormatByType(type), args);
    }

    /**
     * Returns the first constant whose type matches; the shown types are all distinct, so at most
     * one can match.
     */
    public static String getFormatByType(int type) {
        for (MsgTemplate mt : MsgTemplate.values()) {
            if (mt.type == type) {
                return mt.format;
            }
        }
        return "";
    }

    /**
     * Fewer args than %s slots makes String.format throw, while extra args are silently dropped.
     */
    public String getContent(Object... args) {
        return String.format(getFormat(), args);
    }

    /**
     * Only types 1, 4, 5, 6 and 10 are handled, and each reads args[0] and args[1], so fewer than
     * two args throws an index exception. For EVENT_LINK, ("A", "B") gives event_name A and
     * link_name B.
     */
    public String getSmsJsonParam(Object... args) {
        JSONObject param = new JSONObject();
        if (type == 1) {
            param.put("project_name", args[0]);
            param.put("link_name", args[1]);
        } else if (type == 4 || type == 5) {
            param.put("event_name", args[0]);
            param.put("link_name", args[1]);
        } else if (type == 6) {
            param.put("ass_details", args[0]);
            param.put("score", args[1]);
        } else if (type == 10) {
            param.put("approval_type", args[0]);
            param.put("link_name", args[1]);
        } else {
            // Every other type, including those with one or three slots, is rejected with this
            // exception.
            throw new UnifiedException("模板不支持");
        }
        return param.toJSONString();
    }

}
