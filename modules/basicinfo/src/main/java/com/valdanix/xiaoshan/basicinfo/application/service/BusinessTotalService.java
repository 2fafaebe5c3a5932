package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotal;

/**
 * <p>
 * 各应用数据统计 服务类
 * </p>
 *
 */
public interface BusinessTotalService extends IService<BusinessTotal> {

    /**
     * 河长制项目
     * @return
     */
    boolean riverProjectIns();

    /**
     * 发现问题
     * @return
     */
    boolean eventIns();

    /**
     * 巡河里程和次数
     * @return
     */
    boolean patrolIns();

    /**
     * 计算今日巡河里程
     * @param startTime
     * @param endTime
     * @return
     */
    boolean patrolMileageIns(String startTime,String endTime);
}
