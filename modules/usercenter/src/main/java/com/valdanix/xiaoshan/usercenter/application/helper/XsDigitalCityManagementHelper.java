/*
 * Synchronisation has to run in order: getAccessToken, then getDeptMappingAfterSynDept and
 * getRoleAfterSyn, whose department map and role then go into synUser or synUserByIdCard. No state
 * is kept between calls; the caller carries the token, map and role, and every remote request goes
 * through call, which turns any failure into null. A null token therefore makes each later step
 * return an empty map, nothing or null without contacting the system.
 */
package com.valdanix.xiaoshan.usercenter.application.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;
import com.valdanix.xiaoshan.usercenter.application.service.RoleService;
import com.valdanix.xiaoshan.usercenter.application.service.StaffRoleService;
import com.valdanix.xiaoshan.usercenter.application.utils.PwdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Copies the departments and users of the digital city management system into the org and staff
 * tables: departments become orgs under one first-level org (their CODE is the prefix plus the
 * department id), users become staff found again by id card, all holding one role.
 */
@Component
public class XsDigitalCityManagementHelper {

    private static final Logger log = LoggerFactory.getLogger(XsDigitalCityManagementHelper.class);

    /**
     * Used twice: for department codes, e.g. id 12 gives XSDCM_12, and for user names of new
     * staff, e.g. user 7 gives XSDCM_7.
     */
    private static final String CODE_PREFIX = "XSDCM_";
    /**
     * Finding the root org and the role by these fixed codes lets repeated runs reuse them instead
     * of creating copies.
     */
    private static final String ROOT_CODE = "XSDCM_ROOT";
    private static final String ROLE_CODE = "XS_DIGITAL_CITY_MANAGEMENT";

    @Value("${xsDigitalCityManagement.url}")
    private String url;
    @Value("${xsDigitalCityManagement.appKey}")
    private String appKey;
    @Value("${xsDigitalCityManagement.appSecret}")
    private String appSecret;

    @Resource
    private RestTemplate restTemplate;
    @Resource
    private OrgService orgService;
    @Resource
    private OrgStaffService orgStaffService;
    @Resource
    private RoleService roleService;
    @Resource
    private StaffRoleService staffRoleService;
    @Resource
    private PwdUtil pwdUtil;

    /**
     * @return the app token, or null when the system refuses or cannot be reached
     */
    public String getAccessToken() {
        // The token request is a POST with no body; appKey and appSecret fill the two URI
        // placeholders in order.
        JSONObject data = call(url + "/oauth/token?appKey={appKey}&appSecret={appSecret}", true, appKey, appSecret);
        return data == null ? null : data.getJSONObject("data").getString("accessToken");
    }

    /**
     * Creates or renames an org for every department, parents first.
     *
     * @return department id → org id
     */
    public Map<String, Long> getDeptMappingAfterSynDept(String accessToken) {
        Map<String, Long> mapping = new HashMap<>();
        // Without a token no request is sent and the empty map is returned.
        JSONObject res = accessToken == null ? null : call(url + "/dept/list?accessToken={token}", false, accessToken);
        if (res == null) {
            return mapping;
        }
        // Departments whose parent id is null, empty or 0 are hung under this root, which is
        // created when absent.
        Org root = rootOrg();
        List<JSONObject> pending = new ArrayList<>();
        res.getJSONArray("data").forEach(x -> pending.add((JSONObject) x));
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            // Iterating a copy lets removal from pending happen inside the loop. Example: A
            // (parent 0), C (parent A), B (parent C) listed as A, B, C: pass one places A, skips B
            // and places C; pass two places B; pass three ends on an empty list. A department
            // whose parent never resolves is left out once a pass places nothing.
            for (JSONObject dept : new ArrayList<>(pending)) {
                String parent = dept.getString("parentId");
                Org parentOrg = root;
                if (parent != null && !"0".equals(parent) && !parent.isEmpty()) {
                    if (!mapping.containsKey(parent)) {
                        continue;
                    }
                    // Reloaded so saveOrg gets the parent's stored parentIdPath and id.
                    parentOrg = orgService.getById(mapping.get(parent));
                }
                // Keys are department ids as strings, matching the deptId strings looked up in
                // saveStaff.
                mapping.put(dept.getString("id"), saveOrg(dept, parentOrg).getId());
                pending.remove(dept);
                progress = true;
            }
        }
        return mapping;
    }

    /**
     * @return the role every synchronised user holds, created on first use
     */
    public Role getRoleAfterSyn() {
        // limit 1 keeps getOne from failing when several rows share the code.
        Role role = roleService.getOne(new LambdaQueryWrapper<Role>().eq(Role::getIsDeleted, 0)
                .eq(Role::getCode, ROLE_CODE).last("limit 1"));
        if (role == null) {
            role = new Role();
            role.setName("智慧城管同步人员");
            role.setCode(ROLE_CODE);
            role.setType(2);
            roleService.save(role);
        }
        return role;
    }

    public void synUser(Map<String, Long> deptMap, Role role, String accessToken) {
        JSONObject res = accessToken == null ? null : call(url + "/user/list?accessToken={token}", false, accessToken);
        if (res == null) {
            return;
        }
        JSONArray users = res.getJSONArray("data");
        // Users without an id card are skipped inside saveStaff but still counted in the logged
        // total.
        for (Object user : users) {
            saveStaff((JSONObject) user, deptMap, role);
        }
        log.info("智慧城管人员同步: {} 人", users.size());
    }

    /**
     * @return the staff of that id card, or null when the system does not know it
     */
    public OrgStaff synUserByIdCard(Map<String, Long> deptMap, Role role, String accessToken, String idCard) {
        JSONObject res = accessToken == null ? null
                : call(url + "/user/getByIdCard?accessToken={token}&idCard={idCard}", false, accessToken, idCard);
        // A success answer without data means the id card is unknown there.
        if (res == null || res.getJSONObject("data") == null) {
            return null;
        }
        return saveStaff(res.getJSONObject("data"), deptMap, role);
    }

    private Org rootOrg() {
        Org root = orgService.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)
                .eq(Org::getCode, ROOT_CODE).last("limit 1"));
        if (root == null) {
            root = new Org();
            root.setName("萧山智慧城管");
            root.setCode(ROOT_CODE);
            root.setSign(1);
            root.setParentId(0L);
            root.setParentIdPath("/0/");
            root.setUserNum(0);
            root.setOrderField(0L);
            orgService.save(root);
        }
        return root;
    }

    private Org saveOrg(JSONObject dept, Org parent) {
        // An existing org with this code is renamed and moved under the current parent; sign,
        // userNum and orderField are set only at creation.
        String code = CODE_PREFIX + dept.getString("id");
        Org org = orgService.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)
                .eq(Org::getCode, code).last("limit 1"));
        if (org == null) {
            org = new Org();
            org.setCode(code);
            org.setSign(2);
            org.setUserNum(0);
            org.setOrderField(0L);
        }
        org.setName(dept.getString("name"));
        org.setParentId(parent.getId());
        // Example: root id 5 with path /0/ gives its child the path /0/5/; a child of org 9 under
        // it gets /0/5/9/.
        org.setParentIdPath(parent.getParentIdPath() + parent.getId() + "/");
        // On insert the database id is written back, so the caller's getId returns it.
        orgService.saveOrUpdate(org);
        return org;
    }

    private OrgStaff saveStaff(JSONObject user, Map<String, Long> deptMap, Role role) {
        String idCard = user.getString("idCard");
        // The id card is the match key, so a user without one is neither created nor updated.
        if (idCard == null || idCard.isEmpty()) {
            return null;
        }
        OrgStaff staff = orgStaffService.getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIdCard, idCard).last("limit 1"));
        boolean isNew = staff == null;
        if (isNew) {
            staff = new OrgStaff();
            staff.setIdCard(idCard);
            // User name and default BCrypt password are set only on creation, so later runs never
            // reset them; name and phone are overwritten each run.
            staff.setUserName(CODE_PREFIX + user.getString("id"));
            staff.setPassword(new BCryptPasswordEncoder().encode(pwdUtil.getDefaultPassword()));
        }
        staff.setName(user.getString("name"));
        staff.setPhone(user.getString("mobile"));
        // An unmapped deptId leaves orgId as it was, null for a new staff member.
        if (deptMap != null && deptMap.containsKey(user.getString("deptId"))) {
            staff.setOrgId(deptMap.get(user.getString("deptId")));
        }
        orgStaffService.saveOrUpdate(staff);
        // Only new staff get the role link, so rerunning adds no duplicate StaffRole rows; the
        // staff id comes from the insert just made.
        if (isNew && role != null) {
            StaffRole staffRole = new StaffRole();
            staffRole.setStaffId(staff.getId());
            staffRole.setRoleId(role.getId());
            staffRoleService.save(staffRole);
        }
        return staff;
    }

    /**
     * @return the answer when its code is 0, else null (logged)
     */
    private JSONObject call(String uri, boolean post, Object... args) {
        // args fill the URI template placeholders in the order given.
        try {
            String body = post ? restTemplate.postForObject(uri, null, String.class, args)
                    : restTemplate.getForObject(uri, String.class, args);
            JSONObject res = JSONObject.parseObject(body);
            // Only code 0 counts as success; any other answer is logged whole and yields null.
            if (res != null && res.getIntValue("code") == 0) {
                return res;
            }
            log.warn("智慧城管接口返回异常: {}", body);
        } catch (Exception e) {
            // HTTP errors thrown by RestTemplate and unparseable bodies end here too.
            log.error("智慧城管接口调用失败: " + e.getMessage());
        }
        return null;
    }
}
