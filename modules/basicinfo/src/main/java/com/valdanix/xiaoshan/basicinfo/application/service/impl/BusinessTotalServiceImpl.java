/*
 * Refreshes summary statistic rows, one per BusinessTitleSignEnum type, from figures returned by
 * injected remote API clients for patrol mileage, river project audit rate, event handling and
 * maintenance patrol rate. Each public ...Ins method makes one remote call. When the Result has no
 * error text, that method passes the value as a string to saveSign, which inserts the row for that
 * type or updates the existing one. If the call reports an error or saveSign returns false, a
 * BusinessTotalLog with the type and a message is stored instead. The methods share no mutable
 * fields and touch separate types, so they can run in any order.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.enums.BusinessTitleSignEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotal;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotalLog;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BusinessTotalMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalLogService;
import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BusinessTotalServiceImpl extends ServiceImpl<BusinessTotalMapper, BusinessTotal> implements BusinessTotalService {

    @Resource
    private RiverProjectFeignApi riverProjectFeignApi;

    @Resource
    private BusinessTotalLogService businessTotalLogService;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private PmmsFeignApi pmmsFeignApi;
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    /**
     * 获取巡河里程
     */
    @Override
    public boolean patrolMileageIns(String startTime, String endTime) {
        boolean result = false;
        BusinessTotalLog log = new BusinessTotalLog();
        // The time window is passed through unchanged; its format is whatever the remote endpoint
        // accepts.
        Result<Integer> num = pmmsFeignApi.patrolMileage(startTime, endTime);
        log.setBusinessTotalTitleSign(BusinessTitleSignEnum.PATROL_MILEAGE.getType());
        // Success means err is null or empty per StringUtils.isEmpty; only then is getRet used.
        if (StringUtils.isEmpty(num.getErr())) {
            // PATROL_MILEAGE is accumulated in saveSign, so each window's mileage is added to the
            // stored total, and a window sent twice is counted twice.
            result = this.saveSign(num.getRet().toString(), BusinessTitleSignEnum.PATROL_MILEAGE);
            if (!result) {
                log.setErrMsg("更新「" + BusinessTitleSignEnum.PATROL_MILEAGE.getName() + "」发生错误，未更新成功");
                // From here the return value reports whether the error record was stored, not
                // whether the statistic was updated.
                result = this.saveErrLog(log);
            }
        } else {
            log.setErrMsg(num.getErr());
            result = this.saveErrLog(log);
        }
        return result;
    }

    /**
     * 获取河道检查率
     */
    @Override
    public boolean riverProjectIns() {
        boolean result = false;
        BusinessTotalLog log = new BusinessTotalLog();
        // No time range is sent; the returned rate replaces the stored value.
        Result<Integer> num = riverProjectFeignApi.allAuditRate();
        log.setBusinessTotalTitleSign(BusinessTitleSignEnum.RIVER_PROJECT_INSP.getType());
        if (StringUtils.isEmpty(num.getErr())) {
            result = this.saveSign(num.getRet().toString(), BusinessTitleSignEnum.RIVER_PROJECT_INSP);
            if (!result) {
                log.setErrMsg("更新「" + BusinessTitleSignEnum.RIVER_PROJECT_INSP.getName() + "」发生错误，未更新成功");
                result = this.saveErrLog(log);
            }
        } else {
            log.setErrMsg(num.getErr());
            result = this.saveErrLog(log);
        }
        return result;
    }

    /**
     * 获取事件处理率及上报数
     */
    @Override
    public boolean eventIns() {
        boolean result = false;
        boolean reportResult = false;
        BusinessTotalLog log = new BusinessTotalLog();
        BusinessTotalLog reportLog = new BusinessTotalLog();
        log.setBusinessTotalTitleSign(BusinessTitleSignEnum.EVENT_DISPOSE.getType());
        reportLog.setBusinessTotalTitleSign(BusinessTitleSignEnum.EVENT_REPORT.getType());
        // A single call feeds two rows: getRate goes to EVENT_DISPOSE and getNum to EVENT_REPORT.
        Result<EventRateDTO> num = eventFeignApi.getClosedEvent();
        if (StringUtils.isEmpty(num.getErr())) {
            result = this.saveSign(num.getRet().getRate().toString(), BusinessTitleSignEnum.EVENT_DISPOSE);
            // The count is saved even when the rate save failed, and each failure gets its own log
            // record.
            reportResult = this.saveSign(num.getRet().getNum().toString(), BusinessTitleSignEnum.EVENT_REPORT);
            if (!result) {
                log.setErrMsg("更新「" + BusinessTitleSignEnum.EVENT_DISPOSE.getName() + "」发生错误，未更新成功");
                result = this.saveErrLog(log);
            }
            if (!reportResult) {
                reportLog.setErrMsg("更新「" + BusinessTitleSignEnum.EVENT_REPORT.getName() + "」发生错误，未更新成功");
                result = this.saveErrLog(reportLog);
            }
        } else {
            log.setErrMsg(num.getErr());
            reportLog.setErrMsg(num.getErr());
            // On a remote error both types are logged with the same message, and result keeps only
            // the second log save's outcome.
            result = this.saveErrLog(log);
            result = this.saveErrLog(reportLog);
        }
        // result reflects the rate row unless the count save failed, in which case it holds that
        // log save's outcome.
        return result;
    }

    /**
     * 获取上月河湖维护巡查率
     */
    @Override
    public boolean patrolIns() {
        boolean result = false;
        // Previous calendar month as yyyy-MM from the system clock; in January, minusMonths rolls
        // back to December of the prior year.
        String month = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM"));
        BusinessTotalLog log = new BusinessTotalLog();
        Result<Integer> num = pmmsFeignApi.maintainPatrolRate(month);
        log.setBusinessTotalTitleSign(BusinessTitleSignEnum.RIVER_MAINTAIN.getType());
        if (StringUtils.isEmpty(num.getErr())) {
            result = this.saveSign(num.getRet().toString(), BusinessTitleSignEnum.RIVER_MAINTAIN);
            if (!result) {
                log.setErrMsg("更新「" + BusinessTitleSignEnum.RIVER_MAINTAIN.getName() + "」发生错误，未更新成功");
                result = this.saveErrLog(log);
            }
        } else {
            log.setErrMsg(num.getErr());
            result = this.saveErrLog(log);
        }
        return result;
    }

    /**
     * 存储日志到数据库
     */
    private boolean saveErrLog(BusinessTotalLog log) {
        return businessTotalLogService.save(log);
    }

    /**
     * 根据模块类型来更新或新增
     *
     * @param showVal 展示值
     * @param enums   业务类型
     */
    private boolean saveSign(String showVal, BusinessTitleSignEnum enums) {
        // Looks up the row by titleSign; MyBatis-Plus getOne with only a wrapper throws if more
        // than one row matches, so each type needs at most one row.
        BusinessTotal total = this.getOne(new LambdaQueryWrapper<BusinessTotal>().eq(BusinessTotal::getTitleSign, enums.getType()));
        boolean result;
        // A type seen for the first time gets a new row holding the given value plus the enum's
        // unit, name and type.
        if (total == null) {
            total = new BusinessTotal();
            total.setShowVal(showVal);
            total.setShowUnit(enums.getUnit());
            total.setTitleName(enums.getName());
            total.setTitleSign(enums.getType());
            result = this.save(total);
        } else {
            // 巡河里程累加，其余直接覆盖
            if (enums.getType() == BusinessTitleSignEnum.PATROL_MILEAGE.getType()) {
                // Stored "120" plus incoming "35" is saved as "155"; both strings must parse as
                // integers or Integer.valueOf throws NumberFormatException.
                total.setShowVal(String.valueOf(Integer.valueOf(total.getShowVal()) + Integer.valueOf(showVal)));
            } else {
                total.setShowVal(showVal);
            }
            total.setUpdateTime(LocalDateTime.now());
            // The update matches on titleSign rather than id, applying the new values to every row
            // with that sign.
            result = this.update(total, new LambdaQueryWrapper<BusinessTotal>().eq(BusinessTotal::getTitleSign, enums.getType()));
        }
        return result;
    }
}
