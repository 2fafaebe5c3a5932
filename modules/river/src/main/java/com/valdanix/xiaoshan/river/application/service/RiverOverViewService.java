package com.valdanix.xiaoshan.river.application.service;

import com.valdanix.xiaoshan.river.api.dto.response.DeclarationTrendDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectRankingDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverOverViewDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectInfoDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectListDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectProcessDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;

import java.util.List;

/**
 * @description: 河长制概览
 **/
public interface RiverOverViewService {
  /**
   * @Description: 河长制事件总览
   * 返回为 待解决、已解决、存疑、驳回、无效、已督办
   * @Param: flag方式:
   * -1班子巡
   * 0 河长个人巡
   * 1水利局巡
   * 2 市级巡
   * 3 部级巡
   * 4：无人管需要人工巡
   * 5：责任人上报
   */
  RiverOverViewDTO overView(Integer flag);

  /**
   * @Description: 河长制上报趋势
   * @return:返回7日趋势结果
   */
  List<DeclarationTrendDTO> declarationTrend();
  /**
   * @Description: 排行榜
   * @Param: flag排行方式(0河长、1考核乡镇部门单位)
   */
  List<ProjectRankingDTO> projectRanking(Integer flag);

  /**
   * @MethodName: projectRiverList
   * @Description:查询河道列表
   * @Param: type(1-全部.2-智能监测,3-河长申报,4-人工巡河,5-督察发现)
   * @Return: java.util.List<com.valdanix.xiaoshan.river.api.dto.response.RiverProjectListDTO>
   **/
  List<RiverProjectListDTO> projectRiverList(Integer type);

    /**
     * @MethodName: projectRiverInfo
     * @Description: 根据河道id获取河道信息
     * @Param: id- 河道id
     * @Return: com.valdanix.xiaoshan.river.api.dto.response.RiverProjectInfoDTO
     **/
  RiverProjectInfoDTO projectRiverInfo(Long id);

  /**
   * @MethodName: projectRiverProcess
   * @Description: 根据事件id查询流转过程
   * @Param: id  事件id
   * @Return: java.util.List<com.valdanix.xiaoshan.river.api.dto.response.RiverProjectProcessDTO>
   **/
    List<RiverProjectProcessDTO> projectRiverProcess(Long id);

  /**
   * @MethodName: map
   * @Description: 查询所有河道列表
   * @Return: java.util.List<com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail>
   **/
  List<RiverProjectDetail> map();
}
