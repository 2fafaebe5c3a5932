package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AreaPatrolReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailInfo;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 区域巡查 服务类
 * </p>
 */
public interface AreaPatrolService extends IService<AreaPatrol> {

    /**
     * 区域巡查分页列表
     * @param req
     * @return
     */
    Page<AreaPatrolPageDTO> areaPatrolPage(AreaPatrolReq req);

    /**
     * 区域巡查详情
     * @param id
     * @param type 类型 0-详情 1-在巡详情
     * @return
     */
    AreaPatrolDetailInfo getAreaPatrolDetail(Long id,Integer type);

    /**
     * 巡查点信息
     * @param id 区域巡查id
     * @return
     */
    List<AreaPatrolDetailDTO> getAreaPatrolList(Long id);

    /**
     * 获取区域巡查点位轨迹信息
     * @param areaPatrolId
     * @return
     */
    AreaPatrolTrailInfo getTrailByAreaPatrolId(Long areaPatrolId);

    /**
     * 修复数据问题
     * @return
     */
    Boolean updData();

    /**
     * 修复区域巡查数据问题
     * @param id
     * @return
     */
    Boolean updAreaPatrolData(Long id);

    /**
     * 区域巡查结束
     */
    Boolean endAreaPatrolById(Long id, LocalDateTime now);
}
