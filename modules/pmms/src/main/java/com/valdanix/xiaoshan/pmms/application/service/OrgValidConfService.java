package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgValidConf;

import java.util.List;

/**
 * <p>
 * 有效巡查时间段设置 服务类
 * </p>
 */
public interface OrgValidConfService extends IService<OrgValidConf> {

    /**
     * Dropdown of responsibility areas for a patrol time window, optionally narrowed to one
     * organization. The times are plain strings, so callers must pass them in the format the
     * implementation parses. The same signature without organizationId exists on
     * AssessmentRecordService.selList.
     */
    List<OrgValidInfo> selList(String patrolTimeStart, String patrolTimeEnd, Integer organizationId);

    /**下拉列表-责任区域
     * 若存在对应的OrgValidConf数据，使用规则1：规则中生效日期大于等于当前日期时，使用生效日期等于当前日期的规则；
     * 若上一步不存在，使用规则2：规则中生效日期小于当前日期时，，使用生效日期最大的规则
     * 若上一步不存在，使用规则3（目前上可适用所以规则）：规则中生效日期大于当前日期时，，使用生效日期最小的规则
     * @param patrolDate 当前日期
     * @param startTime 当前开始时间
     * @param endTime 当前结束时间
     * @return
     */
    List<OrgValidInfo> getOrgListByDate(String patrolDate,String startTime,String endTime);
}
