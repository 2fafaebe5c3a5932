package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoUpdRecord;

/**
 * <p>
 * 视频同步记录 服务类
 * </p>
 *
 */
public interface ServVideoUpdRecordService extends IService<ServVideoUpdRecord> {
}
