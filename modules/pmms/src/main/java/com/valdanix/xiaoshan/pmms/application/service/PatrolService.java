package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AutoStartNewPatrolDTO;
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
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;

import java.util.List;

/**
 * <p>
 * 巡查记录表 服务类
 * </p>
 */
public interface PatrolService extends IService<Patrol> {

    /**
     * 添加点
     * @param gpsDataDTO
     * @return
     */
    MileageDTO addLocation(GpsDataDTO gpsDataDTO);

    /**
     * 开始巡查
     * @param startPatrolDTO
     * @return
     */
    PatrolResponse startPatrol(StartPatrolDTO startPatrolDTO);

    /**
     * 结束巡查
     * @param patrolEndDTO
     * @return
     */
    Boolean endPatrol(PatrolEndDTO patrolEndDTO);

    /**
     * 巡查事项
     * @param type
     * @param userName
     * @param pageSize
     * @param status 巡查状态10-待认领 11-认领中 12-暂停,20巡查中,30完成
     * @return
     */
    ItemListDTO getItemList(Integer type,String userName,String pageSize,Integer status);

    /**
     * 检查对应的数据巡查记录是否存在
     * @param itemId
     * @return
     */
    RecordExistDTO getIfExistRecord(Long itemId);

    /**
     * 查看巡查记录
     * @param id
     * @return
     */
    PatrolRecordDetail getPatrolRecord(Long id);

    /**
     * 查看巡查记录列表
     * @param patrolRecordRequest
     * @return
     */
    Page<PatrolRecordList> patrolRecordList(PatrolRecordRequest patrolRecordRequest);

    /**
     * 分页列表
     * @param patrolPageRequest
     * @return
     */
    Page<PatrolPage> selectPageList(PatrolPageRequest patrolPageRequest);

    /**
     * 获取巡查详情
     * @param id
     * @return
     */
    PatrolRecordDetailInfo getPatrolRecordDetail(Long id);

    /**
     * 删除单个巡查记录
     * @param id
     * @return
     */
    Boolean deletePatrol(Long id);

    /**
     * 删除批量巡查记录
     * @param list
     * @return
     */
    Boolean deleteBatchPatrol(List<Long> list);

    /**
     * 在巡查中获取位置点坐标
     * @return
     */
    PointsData getRealPoint(Long itemId);

    /**
     * 人员管理页面的下拉框
     * @param type
     * @return
     */
    List<OrgSelDTO> getPatrolOrg(Integer type);

    /**
     * 查看当前时刻是否有正在巡查的项目
     * @return
     */
    PatrollingResponse getIfHadExistPatrol();

    /**
     * 获取组织
     * @param type
     * @return
     */
    List<OrgSelDTO> getOrg(Integer type,Boolean control);

    /**
     * 开始区域巡查
     * @param startPatrolDTO
     * @return
     */
    PatrolResponse startAreaPatrol(StartPatrolDTO startPatrolDTO);

    /**
     * 结束区域巡查
     * @param patrolEndDTO
     * @return
     */
    Boolean endAreaPatrol(PatrolEndDTO patrolEndDTO);

    /**
     * 获取附近的事项列表
     * @param type
     * @param locationX
     * @param locationY
     * @return
     */
    List<NearByItemListDTO> getNearByItemList(Integer type,String locationX,String locationY);

    /**
     * 获取200米之内事项列表
     * @param type
     * @param locationX
     * @param locationY
     * @return
     */
    List<ItemDTO> getTwoHundredItem(Integer type, String locationX, String locationY);

    /**
     * 正在巡查的事项改变
     * @param patrolChangeDTO
     * @return
     */
    PatrolResponse changeItemPatrol(PatrolChangeDTO patrolChangeDTO);

    /**
     * 分析巡查轨迹
     * @param type 列表类型 3 公园、4 河道
     * @param date 选择月
     * @param organizationId 责任区域
     * @param entityId 巡查对象
     * @return
     */
    List<PatrolTrailDetail> analysisTrail(Integer type, String date, Long organizationId, Long entityId);

    /**
     * 区域巡查轨迹
     * @param id
     * @return
     */
    List<AreaPatrolTrailDetail> trailByAreaPatrolId(Long id);

    /**
     * 自动结束上次巡查事项，并开始新一轮巡查
     * @param dto
     * @return
     */
    PatrolResponse autoStartNewPatrol(AutoStartNewPatrolDTO dto);

    /**
     * 获取巡查列表
     */
    List<PatrolPage> selectList(PatrolPageRequest patrolPageRequest);

    /**
     * 开始巡查点位
     */
    List<ItemDTO> startPatrolItemList(Integer type, Long areaId, String time, String boatNo);
}
