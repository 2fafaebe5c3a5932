/*
 * Scheduled jobs that promote pending assessment configurations to effective. updConf works on
 * AssessmentConf rows keyed by organisation and business type, and updParkConf works on
 * ItemAssessmentConf rows keyed by item and business type. Each run reads the pending rows, builds
 * their distinct keys, expires effective rows that share a key, and then marks every pending row
 * effective with a fresh update time.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("AssessmentConfQuartz")
public class AssessmentConfQuartz {

    private static final Logger log = LoggerFactory.getLogger(AssessmentConfQuartz.class);

    @Resource
    private  AssessmentConfService assessmentConfService;
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;

    /********************************** 区域内考核定时更新 ************************************/

    public void updAssessmentConf(){
    }

    /********************************** 下划线为区域间考核定时更新 ************************************/
    public void updConf() {
        // Pending rows form the work set. When there are none the method does nothing, which also
        // guarantees that the key string built below is never empty.
        List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf:: getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        if(!CollectionUtils.isEmpty(list)){
            // Grouping only removes duplicate keys, and the grouped lists are never read. For
            // example, two rows with orgId 12 and type 3 plus one with orgId 15 and type 1 yield
            // the keys 12_3 and 15_1.
            Map<String, List<AssessmentConf>> map = list.stream().collect(Collectors.groupingBy(e ->  e.getOrgId()+"_"+e.getBusinessType()));
            StringBuilder sb  = new StringBuilder();
            map.forEach((k,v)->{
                // Produces a quoted list such as '12_3','15_1', whose trailing comma the substring
                // call below cuts off. That call cannot fail here because at least one key was
                // appended.
                sb.append("'").append(k).append("'").append(",");
            });

            // The raw clause passed to last() rebuilds the same key in SQL with CONCAT_WS, so rows
            // match on the organisation and business type pair. This lookup must run before
            // activation, or the pending rows would already be effective and get expired as well.
            List<AssessmentConf> li = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                    .eq(AssessmentConf ::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                    .last(" and CONCAT_WS(\"_\",ORG_ID,BUSINESS_TYPE ) in ( "+sb.substring(0,sb.length()-1)+")"));
            // Effective configs with the same key are expired first; the pending configs take
            // effect whether or not such a config exists.
            if(!CollectionUtils.isEmpty(li)){
                List<Long> ids = li.stream().map(e -> e.getId()).collect(Collectors.toList());
                // 失效相同业务数据
                UpdateWrapper updateWrapper = new UpdateWrapper();
                // Passing null as the entity to update makes it issue only the SET clauses placed
                // on the wrapper.
                updateWrapper.in("ID", ids);
                updateWrapper.set("IF_EFFECTIVE",IfEffectiveEnum.EXPIRED.getType());
                assessmentConfService.update(null,updateWrapper);
            }

            // 待生效配置生效
            List<Long> idL = list.stream().map(e -> e.getId()).collect(Collectors.toList());
            UpdateWrapper updateWrapper2 = new UpdateWrapper();
            // Every pending row is activated, including several pending rows that share one key.
            // UPDATE_TIME is stamped only here, not when rows are expired.
            updateWrapper2.in("ID", idL);
            updateWrapper2.set("IF_EFFECTIVE",IfEffectiveEnum.EFFECTIVE.getType());
            updateWrapper2.set("UPDATE_TIME",LocalDateTime.now());
            assessmentConfService.update(null,updateWrapper2);
        }
    }

    /**
     * Runs the same sequence as updConf for ItemAssessmentConf, keyed on ITEM_ID and BUSINESS_TYPE
     * instead of the organisation.
     */
    public void updParkConf() {
        List<ItemAssessmentConf> list = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                .eq(ItemAssessmentConf:: getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        if(!CollectionUtils.isEmpty(list)){
            // Item 7 with type 2 becomes the key 7_2, which has to equal the CONCAT_WS output for
            // ITEM_ID and BUSINESS_TYPE in the query below.
            Map<String, List<ItemAssessmentConf>> map = list.stream().collect(Collectors.groupingBy(e ->  e.getItemId()+"_"+e.getBusinessType()));
            StringBuilder sb  = new StringBuilder();
            map.forEach((k,v)->{
                sb.append("'").append(k).append("'").append(",");
            });

            List<ItemAssessmentConf> li = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                    .eq(ItemAssessmentConf ::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                    .last(" and CONCAT_WS(\"_\",ITEM_ID,BUSINESS_TYPE ) in ( "+sb.substring(0,sb.length()-1)+")"));
            if(!CollectionUtils.isEmpty(li)){
                List<Long> ids = li.stream().map(e -> e.getId()).collect(Collectors.toList());
                // 失效相同业务数据
                UpdateWrapper updateWrapper = new UpdateWrapper();
                // Only rows found effective before activation are expired, so the pending rows
                // activated next keep their new status.
                updateWrapper.in("ID", ids);
                updateWrapper.set("IF_EFFECTIVE",IfEffectiveEnum.EXPIRED.getType());
                itemAssessmentConfService.update(null,updateWrapper);
            }

            // 待生效配置生效
            List<Long> idL = list.stream().map(e -> e.getId()).collect(Collectors.toList());
            UpdateWrapper updateWrapper2 = new UpdateWrapper();
            updateWrapper2.in("ID", idL);
            updateWrapper2.set("IF_EFFECTIVE",IfEffectiveEnum.EFFECTIVE.getType());
            updateWrapper2.set("UPDATE_TIME",LocalDateTime.now());
            itemAssessmentConfService.update(null,updateWrapper2);
        }
    }
}
