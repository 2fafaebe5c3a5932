package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.application.dao.entity.ServStandingMsgRecord;

/**
 * <p>
 * 定时监控河长制告警信息记录表 服务类
 * </p>
 *
 */
public interface ServStandingMsgRecordService extends IService<ServStandingMsgRecord> {

  /**
   * 定时推送企业微信集成（今日机构）
   */
  void orgTodayCheck();

  /**
   * 定时推送企业微信集成（昨日超16:00机构）
   */
  void supervisionTodayCheck();
}
