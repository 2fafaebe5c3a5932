package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoad;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 道路基础信息表 服务类
 *
 */
public interface ParkRoadService extends IService<ParkRoad> {

    /**
     * 新增道路信息
     * @param saveRequest
     * @return
     */
    boolean add(ParkRoadSaveRequest saveRequest);

    /**
     * 编辑道路信息
     * @param saveRequest
     * @return
     */
    boolean update(ParkRoadSaveRequest saveRequest);

    /**
     * 根据id删除
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 详情
     * @param request
     * @return
     */
    List<ParkRoadDTO> detail(ParkRoadSearchReqDTO request);

    /**
     * 分页查询
     * @param request
     * @return
     */
    Page<ParkRoadDTO> page(ParkRoadSearchReqDTO request);

    /**
     * 导出
     * @param exportRequest
     * @return
     */
    List<ParkRoadExportVo> exportList(ParkRoadExportRequest exportRequest);

    /**
     * 导入
     * @param file
     * @return
     */
    boolean importData(MultipartFile file);

    /**
     * 查询道路附件列表
     * @param id
     * @return
     */
    List<BusinessFileDTO> picList(Long id);
}
