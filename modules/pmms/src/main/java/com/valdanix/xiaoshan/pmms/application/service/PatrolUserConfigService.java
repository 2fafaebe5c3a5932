package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolUserConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolUserConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.UserNameDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolUserConfig;

import java.util.List;

/**
 * <p>
 * 巡查人员配置表 服务类
 * </p>
 *
 */
public interface PatrolUserConfigService extends IService<PatrolUserConfig> {

    /**
     * 设置列表查询
     * @param type
     * @param orgId
     * @return
     */
    List<PatrolUserConfigDTO> list(Integer type, Long orgId);

    /**
     * 新增、修改
     * @param patrolUserConfigSaveReq
     */
    void save(PatrolUserConfigSaveReq patrolUserConfigSaveReq);

    /**
     * 人员列表查询
     * @param userId
     * @param type
     * @return
     */
    List<UserNameDTO> userList(Integer type, Long userId);

    /**
     * 判断是否已有配置
     * @param type
     * @param userId
     * @param orgId
     * @return
     */
    boolean hasConfig(Integer type, Long userId, Long orgId);
}
