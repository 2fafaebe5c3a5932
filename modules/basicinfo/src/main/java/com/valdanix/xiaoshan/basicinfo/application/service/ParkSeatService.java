package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkSeatDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkSeatExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkSeat;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 座椅信息表
 *
 */
public interface ParkSeatService extends IService<ParkSeat> {

    /**
     * 新增
     * @param saveRequest
     * @return
     */
    boolean add(ParkSeatSaveRequest saveRequest);

    /**
     * 编辑
     * @param saveRequest
     * @return
     */
    boolean update(ParkSeatSaveRequest saveRequest);

    /**
     * 删除
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 详情
     * @param request
     * @return
     */
    List<ParkSeatDTO> detail(ParkSeatSearchReqDTO request);

    /**
     * 分页列表
     * @param request
     * @return
     */
    Page<ParkSeatDTO> page(ParkSeatSearchReqDTO request);

    /**
     * 导出
     * @param exportRequest
     * @return
     */
    List<ParkSeatExportVo> exportList(ParkSeatExportRequest exportRequest);

    /**
     * 导入
     * @param file
     * @return
     */
    boolean importData(MultipartFile file);
}
