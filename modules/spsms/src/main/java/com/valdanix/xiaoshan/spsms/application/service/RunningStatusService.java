/*
 * Builds on the MyBatis-Plus IService. updateStatus applies a RunningStatusSaveVo for the station
 * described by a SpsmsStationDetail. offlineStatus works per type, listAll filters by type and
 * keyword, and getMapData returns a Boolean.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningStatusDTO;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningStatusSaveVo;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;

import java.util.List;

/**
 * <p>
 * spsms运行状态 服务类
 * </p>
 *
 */
public interface RunningStatusService extends IService<RunningStatus> {

    void updateStatus(RunningStatusSaveVo vo, SpsmsStationDetail spsmsStationDetail);

    void offlineStatus(Integer type);

    List<RunningStatusDTO> listAll(Integer type, String keyword);

    Boolean getMapData();
}
