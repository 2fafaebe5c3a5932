package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.notice.NoticeReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.notice.NoticeDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Notice;

import java.util.List;

/**
 * <p>
 * 通知公告表 服务类
 * </p>
 *
 */
public interface NoticeService extends IService<Notice> {

    /**
     * 根据通知类型及Id查询对应通知列表
     * @param type
     * @param objectId
     * @return
     */
    List<NoticeDTO> listObjects(Integer type, Long objectId);


    /**
     * 通知公告详情查询
     * @param id
     * @return
     */
    NoticeDTO detail(Long id);

    /**
     * 通知公告新增及修改
     * @param req
     * @return
     */
    NoticeReqDTO saveAndModify(NoticeReqDTO req);

    /**
     * 批量删除
     * @param req
     * @return
     */
    Boolean deleteBatches(BatchDeleteRequest req);
}
