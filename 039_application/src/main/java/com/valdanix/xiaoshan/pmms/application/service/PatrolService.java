package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MileageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NearByItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;

import java.util.List;

/**
 * 巡查
 */
public interface PatrolService extends IService<Patrol> {

    /**
     * 上传坐标
     */
    MileageDTO addLocation(GpsDataDTO gpsData);

    /**
     * 开始路线巡查
     */
    PatrolResponse startPatrol(StartPatrolDTO startPatrolDTO);

    /**
     * 结束路线巡查
     */
    Boolean endPatrol(PatrolEndDTO endDTO);

    /**
     * 获取条目列表
     */
    ItemListDTO getItemList(Integer type, Long areaId, String time, String boatNo);

    /**
     * 获取是否存在巡查记录
     */
    RecordExistDTO getIfExistRecord(Long areaId);

    /**
     * 获取巡查信息
     */
    PatrolRecordDetail getPatrolRecord(Long recordId);

    /**
     * 获取列表
     */
    Page<PatrolRecordList> patrolRecordList(PatrolRecordRequest patrolRecordRequest);

    /**
     * 获取巡查列表
     */
    Page<PatrolPage> selectPageList(PatrolPageRequest patrolPageRequest);

    /**
     * 获取巡查列表
     */
    List<PatrolPage> selectList(PatrolPageRequest patrolPageRequest);

    /**
     * 获取巡查详情
     */
    PatrolRecordDetailInfo getPatrolRecordDetail(Long recordId);

    /**
     * 删除
     */
    Boolean deletePatrol(Long id);

    /**
     * 批量删除
     */
    Boolean deleteBatchPatrol(List<Long> ids);

    /**
     * 获取巡查中点坐标信息
     */
    PointsData getRealPoint(Long id);

    /**
     * 获取巡查公司
     */
    List<OrgSelDTO> getPatrolOrg(Integer type);

    /**
     * 获取是否有已经开始的巡查
     */
    PatrollingResponse getIfHadExistPatrol();

    /**
     * 根据类型获取公司列表
     */
    List<OrgSelDTO> getOrg(Integer type);

    /**
     * 开始区域巡查
     */
    PatrolResponse startAreaPatrol(StartPatrolDTO startPatrolDTO);

    /**
     * 结束区域巡查
     */
    Boolean endAreaPatrol(PatrolEndDTO endDTO);

    /**
     * 获取附近的点位
     */
    List<NearByItemListDTO> getNearByItemList(Integer type, Long areaId, String time, String boatNo);

    /**
     * 开始巡查点位
     */
    List<ItemDTO> startPatrolItemList(Integer type, Long areaId, String time, String boatNo);

    /**
     * 改变具体巡查点位
     */
    PatrolResponse changeItemPatrol(PatrolChangeDTO changeDTO);
}
