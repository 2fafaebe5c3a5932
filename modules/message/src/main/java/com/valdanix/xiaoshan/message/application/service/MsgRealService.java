package com.valdanix.xiaoshan.message.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgReal;

/**
 * @description: msg_real
 */
public interface MsgRealService extends IService<MsgReal> {
}
