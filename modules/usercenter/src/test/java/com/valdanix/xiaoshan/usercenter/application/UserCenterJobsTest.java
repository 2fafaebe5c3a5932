/*
 * Boots the whole usercenter application on a fixed port and drives it three ways. REST calls
 * carry a bearer token whose staff info signIn writes into Redis. Usercenter's own Feign clients
 * are routed back to this port through the simple discovery client. The job beans are called
 * directly. The area, authentication and log-push clients are replaced by mock beans, and setup
 * and checks go straight to the database through JdbcTemplate. One instance per class keeps tag
 * and token the same for every test and for cleanUp.
 */
package com.valdanix.xiaoshan.usercenter.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.auth.api.rpc.AuthenticationRpc;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.ResourceFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;
import com.valdanix.xiaoshan.usercenter.application.job.LoginStatusJob;
import com.valdanix.xiaoshan.usercenter.application.job.XsDigitalCityManagementInfoJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The usercenter jobs through the running application: REST with a bearer token, the RPC
 * implementations through the usercenter-api Feign clients, the two Quartz jobs from their beans.
 * Every row is the test's own (name prefix "ut-") and is removed afterwards.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18101",
        "spring.cloud.discovery.client.simple.instances.usercenter[0].uri=http://127.0.0.1:18101"})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class UserCenterJobsTest {

    // Must match server.port and the discovery URI above, or the REST calls and the Feign clients
    // would reach a different process.
    private static final String BASE = "http://127.0.0.1:18101";
    // A separate service that must be running: the sync job test posts a dept and a user there,
    // and cleanUp deletes them again.
    private static final String OUTSIDE = "http://127.0.0.1:8190/xsdcm";
    // Eight characters taken from a random UUID; every row the tests create starts with this tag,
    // which cleanUp matches with LIKE tag%.
    private final String tag = "ut-" + UUID.randomUUID().toString().substring(0, 8);
    // A random token that no login issued; it works only because signIn stores staff info under
    // it.
    private final String token = UUID.randomUUID().toString();
    private final RestTemplate http = new RestTemplate();

    // Mocked in the application context; unstubbed calls return Mockito defaults, which is null
    // for a Result.
    @MockBean
    private AreaFeignApi areaFeignApi;
    @MockBean
    private AuthenticationRpc authenticationRpc;
    @MockBean
    private LogPushFeignClient logPushFeignClient;

    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redis;
    @Resource
    private JdbcTemplate jdbc;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private ResourceFeignApi resourceFeignApi;
    @Resource
    private LoginStatusJob loginStatusJob;
    @Resource
    private XsDigitalCityManagementInfoJob xsDigitalCityManagementInfoJob;

    // Record whether the sync job's root org and role existed before this run, so cleanUp deletes
    // them only when this run created them.
    private boolean syncRootExisted;
    private boolean syncRoleExisted;

    @BeforeAll
    void signIn() {
        syncRootExisted = id("SELECT COUNT(*) FROM basic_org WHERE CODE = 'XSDCM_ROOT'") > 0;
        syncRoleExisted = id("SELECT COUNT(*) FROM basic_role WHERE CODE = 'XS_DIGITAL_CITY_MANAGEMENT'") > 0;
        // Staff 1, user name admin, in org 1: the identity every bearer call runs as, checked back
        // in currentUser.
        StaffInfoDTO admin = new StaffInfoDTO();
        admin.setId(1L);
        admin.setUserName("admin");
        admin.setName("管理员");
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        org.setSign(1);
        admin.setOrgs(Collections.singletonList(org));
        // Stored as JSON under the access-token prefix plus the token, which is the key the bearer
        // lookup reads, as currentUser confirms.
        redis.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + token, JSON.toJSONString(admin));
    }

    @AfterAll
    void cleanUp() {
        redis.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
        redis.delete("ALL_RESOURCE_KEY");
        // Staff-role links are deleted first, because the subquery needs the staff rows they point
        // at.
        jdbc.update("DELETE FROM basic_staff_role WHERE STAFF_ID IN (SELECT ID FROM basic_org_staff WHERE USER_NAME LIKE ? OR NAME LIKE ?)", tag + "%", tag + "%");
        jdbc.update("DELETE FROM basic_org_staff WHERE USER_NAME LIKE ? OR NAME LIKE ?", tag + "%", tag + "%");
        jdbc.update("DELETE FROM basic_org WHERE NAME LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_resource WHERE NAME LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_data_permission WHERE NAME LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_login_status WHERE USER_NAME LIKE ?", tag + "%");
        if (!syncRootExisted) {
            jdbc.update("DELETE FROM basic_org WHERE CODE = 'XSDCM_ROOT'");
        }
        if (!syncRoleExisted) {
            jdbc.update("DELETE FROM basic_role WHERE CODE = 'XS_DIGITAL_CITY_MANAGEMENT'");
        }
        // Removes the user and dept that were posted to the outside service, by id card and by the
        // tag used as the dept id.
        http.delete(OUTSIDE + "/user?idCard={card}", tag + "-card");
        http.delete(OUTSIDE + "/dept?id={id}", tag);
    }

    private JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A null body sends no content. Each response is a JSON envelope with rc (0 on success, 1
        // on the failures checked here) and ret.
        String res = http.exchange(BASE + path, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody();
        return JSON.parseObject(res);
    }

    private Long id(String sql, Object... args) {
        // queryForObject throws unless exactly one row comes back, so a lookup by name fails at
        // once if the create did not happen.
        return jdbc.queryForObject(sql, Long.class, args);
    }

    @Test
    void orgTree() {
        // Stubbed so any area lookup made by the org endpoints gets an empty list instead of the
        // mock's null.
        when(areaFeignApi.getAllArea(any())).thenReturn(Result.newSuccess(new ArrayList<>()));
        Map<String, Object> org = new HashMap<>();
        org.put("name", tag + "-org");
        org.put("parentId", 0);
        org.put("parentIdPath", "/0/");
        org.put("sign", 1);
        org.put("types", new int[]{5});
        org.put("orderIndex", 99);
        assertEquals(0, call(HttpMethod.POST, "/org/add", org).getIntValue("rc"));
        Long orgId = id("SELECT ID FROM basic_org WHERE NAME = ?", tag + "-org");

        JSONArray tree = call(HttpMethod.GET, "/org/tree", null).getJSONArray("ret");
        assertTrue(tree.stream().anyMatch(o -> orgId.equals(((JSONObject) o).getLong("id"))));
        // The org was created with types [5], and detail returns that type's display name.
        assertEquals("养护单位", call(HttpMethod.GET, "/org/detail/" + orgId, null).getJSONObject("ret").getString("typeName"));
        // the same name under the same parent is refused
        assertEquals(1, call(HttpMethod.POST, "/org/add", org).getIntValue("rc"));
        // A non-numeric id is refused with rc 1.
        assertEquals(1, call(HttpMethod.DELETE, "/org/del/x1", null).getIntValue("rc"));
        assertEquals(0, call(HttpMethod.DELETE, "/org/del/" + orgId, null).getIntValue("rc"));
        assertEquals(1, call(HttpMethod.GET, "/org/detail/" + orgId, null).getIntValue("rc"));
        // a staff page filtered by the deleted org finds nobody
        assertEquals(0, call(HttpMethod.GET, "/orgStaff/page?orgId=" + orgId + "&current=1&size=10", null).getJSONObject("ret").getIntValue("total"));
    }

    @Test
    void orgStaff() {
        when(authenticationRpc.invalidAuthentication(any())).thenReturn(Result.newSuccess(true));
        when(areaFeignApi.getAllArea(any())).thenReturn(Result.newSuccess(new ArrayList<>()));
        // Inserted with USER_NUM 1, so adding a staff member there shows as 2.
        jdbc.update("INSERT INTO basic_org (NAME, PARENT_ID, PARENT_ID_PATH, SIGN, USER_NUM) VALUES (?, 0, '/0/', 1, 1)", tag + "-staff-org");
        Long orgId = id("SELECT ID FROM basic_org WHERE NAME = ?", tag + "-staff-org");
        Map<String, Object> staff = new HashMap<>();
        staff.put("userName", tag + "-user");
        staff.put("name", tag + "-name");
        staff.put("orgId", orgId);
        staff.put("phone", "13800000000");
        // Role 1 is the one detail later names 超级管理员.
        staff.put("roleId", new long[]{1});
        assertEquals(0, call(HttpMethod.POST, "/orgStaff/add", staff).getIntValue("rc"));
        Long staffId = id("SELECT ID FROM basic_org_staff WHERE USER_NAME = ?", tag + "-user");
        assertEquals(2L, id("SELECT USER_NUM FROM basic_org WHERE ID = ?", orgId));
        // the same user name twice is refused, so is a phone that is not a mobile number
        assertEquals(1, call(HttpMethod.POST, "/orgStaff/add", staff).getIntValue("rc"));
        staff.put("userName", tag + "-user2");
        staff.put("phone", "123");
        // The same map with a new user name, so only the short phone can make this add fail.
        assertEquals(1, call(HttpMethod.POST, "/orgStaff/add", staff).getIntValue("rc"));

        JSONObject page = call(HttpMethod.GET, "/orgStaff/page?name=" + tag + "-name&current=1&size=10", null).getJSONObject("ret");
        assertEquals(1, page.getIntValue("total"));
        JSONObject detail = call(HttpMethod.GET, "/orgStaff/detail/" + staffId, null).getJSONObject("ret");
        assertEquals("超级管理员", detail.getString("roleName"));
        assertEquals(tag + "-staff-org", detail.getString("orgName"));

        // The update keeps the original user name and clears the roles with an empty array.
        staff.put("id", staffId);
        staff.put("userName", tag + "-user");
        staff.put("phone", "13900000000");
        staff.put("roleId", new long[0]);
        assertEquals(0, call(HttpMethod.POST, "/orgStaff/update", staff).getIntValue("rc"));
        assertEquals("13900000000", jdbc.queryForObject("SELECT PHONE FROM basic_org_staff WHERE ID = ?", String.class, staffId));

        // The password is overwritten first so the reset must write a new value; "$2a$" is the
        // BCrypt hash prefix.
        jdbc.update("UPDATE basic_org_staff SET PASSWORD = 'x' WHERE ID = ?", staffId);
        assertEquals(0, call(HttpMethod.GET, "/orgStaff/reset/" + staffId, null).getIntValue("rc"));
        assertTrue(jdbc.queryForObject("SELECT PASSWORD FROM basic_org_staff WHERE ID = ?", String.class, staffId).startsWith("$2a$"));

        assertEquals(0, call(HttpMethod.GET, "/orgStaff/list", null).getIntValue("rc"));
        assertEquals(0, call(HttpMethod.DELETE, "/orgStaff/del/" + staffId, null).getIntValue("rc"));
        // After the delete, detail refuses the id with rc 1.
        assertEquals(1, call(HttpMethod.GET, "/orgStaff/detail/" + staffId, null).getIntValue("rc"));
    }

    @Test
    void currentUser() {
        // Both endpoints read back the identity stored by signIn: its user name, and the id of its
        // one org.
        JSONObject current = call(HttpMethod.GET, "/orgStaff/current/base", null).getJSONObject("ret");
        assertEquals("admin", current.getString("userName"));
        JSONObject app = call(HttpMethod.GET, "/orgStaff/current/app", null).getJSONObject("ret");
        assertEquals(1L, app.getLong("orgId"));
    }

    @Test
    void resource() {
        // A type-1 menu at the top level, since no parentId is sent, for client type 1 and open; a
        // type-3 function goes under it next.
        Map<String, Object> menu = new HashMap<>();
        menu.put("name", tag + "-menu");
        menu.put("code", tag + "-menu");
        menu.put("type", 1);
        menu.put("authType", 1);
        menu.put("isOpen", 1);
        assertEquals(0, call(HttpMethod.POST, "/resource/add", menu).getIntValue("rc"));
        Long menuId = id("SELECT ID FROM basic_resource WHERE NAME = ?", tag + "-menu");
        menu.put("name", tag + "-func");
        menu.put("code", tag + "-func");
        menu.put("type", 3);
        menu.put("parentId", menuId);
        assertEquals(0, call(HttpMethod.POST, "/resource/add", menu).getIntValue("rc"));

        // The function is the menu's only child, so index 0 is that function.
        JSONArray children = call(HttpMethod.GET, "/resource/getChildren/" + menuId, null).getJSONArray("ret");
        assertEquals(tag + "-func", children.getJSONObject(0).getString("code"));
        JSONObject inTree = (JSONObject) call(HttpMethod.GET, "/resource/tree", null).getJSONArray("ret").stream()
                .filter(o -> menuId.equals(((JSONObject) o).getLong("id"))).findFirst().orElse(null);
        assertEquals(1, inTree.getJSONArray("children").size());
        // the authorisation tree leaves the sub-functions out
        JSONObject authorize = (JSONObject) call(HttpMethod.GET, "/resource/authorize/tree?authType=1", null).getJSONArray("ret").stream()
                .filter(o -> menuId.equals(((JSONObject) o).getLong("id"))).findFirst().orElse(null);
        assertEquals(0, authorize.getJSONArray("children").size());
        // Goes through the Feign client, which the discovery setting routes back to this
        // application.
        assertTrue(resourceFeignApi.listAll().getRet().stream().anyMatch(r -> (tag + "-func").equals(r.getCode())));

        // 0 is the top-level parent marker, not a row id, so detail finds nothing.
        assertEquals(1, call(HttpMethod.GET, "/resource/detail/0", null).getIntValue("rc"));
        // a menu moved under another takes its sub-functions along; both then go in one delete
        menu.put("name", tag + "-menu2");
        menu.put("code", tag + "-menu2");
        menu.put("type", 1);
        // Without parentId, fillParent puts menu2 at the top with path "/0/".
        menu.remove("parentId");
        assertEquals(0, call(HttpMethod.POST, "/resource/add", menu).getIntValue("rc"));
        Long menu2Id = id("SELECT ID FROM basic_resource WHERE NAME = ?", tag + "-menu2");
        // Only id and parentId are sent, so the update derives the new path and rewrites the
        // function's path below it.
        Map<String, Object> move = new HashMap<>();
        move.put("id", menuId);
        move.put("parentId", menu2Id);
        assertEquals(0, call(HttpMethod.POST, "/resource/update", move).getIntValue("rc"));
        assertEquals("/0/" + menu2Id + "/" + menuId + "/", jdbc.queryForObject("SELECT PARENT_ID_PATH FROM basic_resource WHERE NAME = ?", String.class, tag + "-func"));
        // Both ids go in one comma-separated path segment. The first menu goes as a descendant of
        // menu2, and the function, already removed that way, is skipped on its own turn.
        assertEquals(0, call(HttpMethod.DELETE, "/resource/del/" + menu2Id + "," + id("SELECT ID FROM basic_resource WHERE NAME = ?", tag + "-func"), null).getIntValue("rc"));
        // IS_DELETED = 0 counts only rows still live, whether the delete removes rows or flags
        // them.
        assertEquals(0L, id("SELECT COUNT(*) FROM basic_resource WHERE NAME LIKE ? AND IS_DELETED = 0", tag + "%"));
    }

    @Test
    void dataPermissionTree() {
        // Rows are inserted directly, with the child's path built by hand as "/0/" + parent + "/".
        jdbc.update("INSERT INTO basic_data_permission (NAME, CODE, PARENT_ID, PARENT_ID_PATH) VALUES (?, ?, 0, '/0/')", tag + "-dp", tag + "-dp");
        Long parent = id("SELECT ID FROM basic_data_permission WHERE NAME = ?", tag + "-dp");
        jdbc.update("INSERT INTO basic_data_permission (NAME, CODE, PARENT_ID, PARENT_ID_PATH) VALUES (?, ?, ?, ?)", tag + "-dp2", tag + "-dp2", parent, "/0/" + parent + "/");
        JSONObject node = (JSONObject) call(HttpMethod.GET, "/dataPermission/tree", null).getJSONArray("ret").stream()
                .filter(o -> parent.equals(((JSONObject) o).getLong("id"))).findFirst().orElse(null);
        // The child inside the tree carries its parent's name.
        assertEquals(tag + "-dp", node.getJSONArray("children").getJSONObject(0).getString("parentName"));
        // a data permission that nobody holds yet goes to the administrators
        assertTrue(staffFeignApi.getByOrgAndDataPermissionCode(1L, tag + "-dp").getRet().stream().anyMatch(s -> s.getId() == 1L));
    }

    @Test
    void staffOrgCarriesTheAreaLevelOfTheOrg() {
        // Area 90001 at level 2 is what the mocked area client returns for any request.
        AreaDTO town = new AreaDTO();
        town.setId(90001);
        town.setAreaLevel(2);
        when(areaFeignApi.getAllArea(any())).thenReturn(Result.newSuccess(Collections.singletonList(town)));
        // The org points at that area through AREA_ID, and the staff row points at the org.
        jdbc.update("INSERT INTO basic_org (NAME, PARENT_ID, PARENT_ID_PATH, SIGN, USER_NUM, AREA_ID) VALUES (?, 0, '/0/', 1, 1, 90001)", tag + "-town-org");
        Long orgId = id("SELECT ID FROM basic_org WHERE NAME = ?", tag + "-town-org");
        jdbc.update("INSERT INTO basic_org_staff (USER_NAME, NAME, ORG_ID) VALUES (?, ?, ?)", tag + "-town", tag + "-town", orgId);
        Long staffId = id("SELECT ID FROM basic_org_staff WHERE USER_NAME = ?", tag + "-town");

        // The result carries the staff's org id, together with that org's area id and the area's
        // level.
        StaffOrgDTO so = staffFeignApi.staffOrg(Collections.singletonList(staffId), 1).getRet().get(0);
        assertEquals(orgId, so.getOrgId());
        assertEquals(90001, so.getAreaId());
        assertEquals(2, so.getLevel());
    }

    @Test
    void rpcAndLoginStatus() {
        // Reads of the seeded admin: the user name, the first role's type, the first org's
        // firstOrgId and org 1's name.
        assertEquals("admin", staffFeignApi.loginInfo("admin").getRet().getUserName());
        StaffInfoDTO info = staffFeignApi.info(1L).getRet();
        assertEquals(1, info.getRoles().get(0).getType());
        assertEquals(1L, info.getOrgs().get(0).getFirstOrgId());
        assertEquals("萧山区管理单位", orgFeignApi.getOrgById(1L).getRet().getName());
        // An unknown user name gives a null ret.
        assertNull(staffFeignApi.loginInfo(tag).getRet());

        String user = tag + "-login";
        LoginStatusDTO status = null;
        // Five failures starting from no row: the first inserts the row and the fifth disables the
        // account.
        for (int i = 0; i < 5; i++) {
            status = staffFeignApi.loginFailureByUsername(user).getRet();
        }
        assertEquals(1, status.getIsDisable());
        // A sixth attempt while disabled is refused with rc 1, and a success then re-enables the
        // account.
        assertEquals(1, staffFeignApi.loginFailureByUsername(user).getRc());
        assertEquals(0, staffFeignApi.loginSuccessByUsername(user).getRet().getIsDisable());
        assertEquals(1, staffFeignApi.loginFailureByUsername(" ").getRc());
    }

    @Test
    void loginStatusJob() {
        String user = tag + "-job";
        // One block ended a minute ago and the other ends in ten minutes, so the job should
        // re-enable only the first. The INTERVAL arithmetic is MySQL syntax.
        jdbc.update("INSERT INTO basic_login_status (USER_NAME, LOGIN_FAILURE_NUM, IS_DISABLE, DISABLE_END_TIME) VALUES (?, 5, 1, NOW() - INTERVAL 1 MINUTE)", user);
        jdbc.update("INSERT INTO basic_login_status (USER_NAME, LOGIN_FAILURE_NUM, IS_DISABLE, DISABLE_END_TIME) VALUES (?, 5, 1, NOW() + INTERVAL 10 MINUTE)", user + "2");
        loginStatusJob.updateDataStatus();
        assertEquals(0L, id("SELECT IS_DISABLE FROM basic_login_status WHERE USER_NAME = ?", user));
        assertEquals(1L, id("SELECT IS_DISABLE FROM basic_login_status WHERE USER_NAME = ?", user + "2"));
    }

    @Test
    void xsDigitalCityManagementInfoJob() {
        // A dept and a user keyed by the tag are posted to the outside service, the user pointing
        // at the dept through deptId.
        Map<String, Object> dept = new HashMap<>();
        dept.put("id", tag);
        dept.put("name", tag + "-dept");
        dept.put("parentId", "0");
        http.postForObject(OUTSIDE + "/dept", dept, String.class);
        Map<String, Object> user = new HashMap<>();
        user.put("id", tag);
        user.put("name", tag + "-staff");
        user.put("mobile", "13700000000");
        user.put("idCard", tag + "-card");
        user.put("deptId", tag);
        http.postForObject(OUTSIDE + "/user", user, String.class);

        // After the sync, the staff row found by id card belongs to an org named after the dept.
        xsDigitalCityManagementInfoJob.synData();
        Long orgId = id("SELECT ORG_ID FROM basic_org_staff WHERE ID_CARD = ?", tag + "-card");
        assertEquals(tag + "-dept", jdbc.queryForObject("SELECT NAME FROM basic_org WHERE ID = ?", String.class, orgId));
        // the org trees sort on the order: the synced org and its root carry one
        assertEquals(0L, id("SELECT COUNT(*) FROM basic_org WHERE (ID = ? OR CODE = 'XSDCM_ROOT') AND ORDER_FIELD IS NULL", orgId));
        assertNotNull(staffFeignApi.getByIdCard(tag + "-card").getRet());
        // An unknown id card gives a null ret.
        assertNull(staffFeignApi.getByIdCard(tag + "-unknown").getRet());
    }
}
