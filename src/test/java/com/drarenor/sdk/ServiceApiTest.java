/*
 * Drives the project, project-user and IAM service beans against a mock server bound to the SDK's
 * RestTemplate. It checks the method, URL and JSON body of each request, and how replies map onto
 * Result and the response models. The diy domain is set to DS, so each expected URL is DS followed
 * by the endpoint path held in ApiUrlEnum. Expectations are registered first and must then be met
 * by the service calls in the same order. Create and delete hand back a Result with a non-zero
 * code, while the queries throw BusinessException on a reply with code 10001 and no data.
 */
package com.drarenor.sdk;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.ExpectedCount.manyTimes;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.anything;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.drarenor.sdk.config.SdkAutoConfiguration;
import com.drarenor.sdk.enums.ApiUrlEnum;
import com.drarenor.sdk.exception.BusinessException;
import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.AppExternalDTO;
import com.drarenor.sdk.model.req.ProjectExternalDTO;
import com.drarenor.sdk.model.req.ProjectMemberDTO;
import com.drarenor.sdk.model.rsp.ProjectList;
import com.drarenor.sdk.model.rsp.UserInfo;
import com.drarenor.sdk.service.IamApiService;
import com.drarenor.sdk.service.ProjectApiService;
import com.drarenor.sdk.service.ProjectUserApiService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class ServiceApiTest {

    private static final String DS = "http://ds.test";
    /**
     * Empty headers shared by every call; each service takes headers as its first argument.
     */
    private static final HttpHeaders HEADERS = new HttpHeaders();

    private interface Calls {
        void run(MockRestServiceServer server, ApplicationContext context);
    }

    /**
     * Each case gets a new context whose diy domain is DS, and verify() afterwards fails if any
     * registered expectation went unmet.
     */
    private void withServices(Calls calls) {
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(SdkAutoConfiguration.class))
                .withPropertyValues("data-hub.sdk.diy-ds-domain=" + DS).run(context -> {
                    MockRestServiceServer server = MockRestServiceServer.bindTo(context.getBean(RestTemplate.class)).build();
                    calls.run(server, context);
                    server.verify();
                });
    }

    /**
     * Registers one ordered expectation for the full URL and the HTTP method, plus a JSON body
     * compared by structure rather than exact text unless body is null; the reply is served as
     * application/json.
     */
    private static void expect(MockRestServiceServer server, HttpMethod method, ApiUrlEnum api, String body, String reply) {
        var expectation = server.expect(requestTo(DS + api.getUrl())).andExpect(method(method));
        if (body != null) {
            expectation.andExpect(content().json(body));
        }
        expectation.andRespond(withSuccess(reply, MediaType.APPLICATION_JSON));
    }

    @Test
    void projectPageCreateUpdateDelete() {
        withServices((server, context) -> {
            ProjectApiService service = context.getBean(ProjectApiService.class);
            // Only searchVal is set on the DTO below, so pageNo 1 and pageSize 10 in the expected
            // body must come from the DTO's defaults.
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROJECTS_LIST_PAGING, "{\"pageNo\":1,\"pageSize\":10,\"searchVal\":\"etl\"}",
                    "{\"code\":0,\"data\":{\"total\":1,\"list\":[{\"id\":3,\"name\":\"etl\",\"description\":\"d\",\"deptId\":7}]}}");
            // The create body also carries pageNo 1 and pageSize 10, the defaults of the same DTO
            // type.
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROJECTS_CREATE, "{\"pageNo\":1,\"pageSize\":10,\"projectName\":\"etl\",\"deptId\":7}",
                    "{\"code\":0,\"msg\":\"success\",\"data\":3}");
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROJECTS_UPDATE, "{\"projectId\":3,\"description\":\"new\"}",
                    "{\"code\":0,\"msg\":\"success\"}");
            // Code 10018 is a remote failure, yet deleteProject is expected to return it as a
            // Result rather than throw.
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROJECTS_DELETE, "{\"projectId\":9}",
                    "{\"code\":10018,\"msg\":\"project not found\"}");

            ProjectExternalDTO page = new ProjectExternalDTO();
            page.setSearchVal("etl");
            ProjectList list = service.queryProjectListPaging(HEADERS, page).getData();
            assertThat(list.getTotal()).isEqualTo(1);
            assertThat(list.getList().get(0).getName()).isEqualTo("etl");
            assertThat(list.getList().get(0).getDeptId()).isEqualTo(7L);

            ProjectExternalDTO create = new ProjectExternalDTO();
            create.setProjectName("etl");
            create.setDeptId(7L);
            assertThat(service.createProject(HEADERS, create).getData()).isEqualTo(3);

            ProjectExternalDTO update = ProjectExternalDTO.builder().projectId(3).description("new").build();
            assertThat(service.updateProject(HEADERS, update).getCode()).isEqualTo(0);

            Result deleted = service.deleteProject(HEADERS, ProjectExternalDTO.builder().projectId(9).build());
            assertThat(deleted.getCode()).isEqualTo(10018);
            assertThat(deleted.getMsg()).isEqualTo("project not found");
        });
    }

    @Test
    void projectUsersToAddAndMemberUpdate() {
        withServices((server, context) -> {
            ProjectUserApiService service = context.getBean(ProjectUserApiService.class);
            // queryProjectToAddUserList takes just the project id and is expected to post it with
            // the same paging defaults of 1 and 10.
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROCESS_TO_BE_ADD_USERS_LIST, "{\"pageNo\":1,\"pageSize\":10,\"projectId\":3}",
                    "{\"code\":0,\"data\":[{\"id\":2,\"name\":\"li\"}]}");
            expect(server, HttpMethod.POST, ApiUrlEnum.DS_API_PROJECTS_USERS_UPDATE, "{\"projectId\":3,\"userIds\":[2]}",
                    "{\"code\":0,\"msg\":\"success\"}");

            // The JSON array in data maps to a list of UserInfo, so extracting the ids gives 2 as
            // a Long.
            assertThat(service.queryProjectToAddUserList(HEADERS, 3).getData()).extracting(UserInfo::getId).containsExactly(2L);
            ProjectMemberDTO members = new ProjectMemberDTO();
            members.setProjectId(3);
            members.setUserIds(List.of(2L));
            assertThat(service.updateProjectMembers(HEADERS, members).getCode()).isEqualTo(0);
        });
    }

    @Test
    void iamAppsOfAUserAndAllUsers() {
        withServices((server, context) -> {
            IamApiService service = context.getBean(IamApiService.class);
            expect(server, HttpMethod.POST, ApiUrlEnum.SEARCH_API_QUERY_IAM_INFO, "{\"userId\":2}",
                    "{\"code\":0,\"data\":{\"appList\":[{\"id\":11,\"name\":\"crm\"}]}}");
            // The user list is fetched with GET, so no body is checked.
            expect(server, HttpMethod.GET, ApiUrlEnum.QUERY_IAM_USER_INFO, null,
                    "{\"code\":0,\"data\":[{\"id\":1,\"name\":\"wang\"},{\"id\":2,\"name\":\"li\"}]}");

            AppExternalDTO app = new AppExternalDTO();
            app.setUserId(2L);
            assertThat(service.queryIamAppList(HEADERS, app).getData().getAppList().get(0).getName()).isEqualTo("crm");
            assertThat(service.queryIamUserList(HEADERS).getData()).extracting(UserInfo::getId).containsExactly(1L, 2L);
        });
    }

    @Test
    void blankDataFailsTheQueriesButCreateReturnsTheRemoteResult() {
        withServices((server, context) -> {
            // One expectation, allowed any number of times, answers every request whatever its URL
            // with code 10001 and no data field.
            server.expect(manyTimes(), anything())
                    .andRespond(withSuccess("{\"code\":10001,\"msg\":\"name is blank\"}", MediaType.APPLICATION_JSON));
            ProjectApiService projects = context.getBean(ProjectApiService.class);
            ProjectUserApiService users = context.getBean(ProjectUserApiService.class);
            IamApiService iam = context.getBean(IamApiService.class);

            // All four queries must throw BusinessException on that reply.
            assertThatThrownBy(() -> projects.queryProjectListPaging(HEADERS, new ProjectExternalDTO())).isInstanceOf(BusinessException.class);
            assertThatThrownBy(() -> users.queryProjectToAddUserList(HEADERS, 3)).isInstanceOf(BusinessException.class);
            assertThatThrownBy(() -> iam.queryIamAppList(HEADERS, new AppExternalDTO())).isInstanceOf(BusinessException.class);
            assertThatThrownBy(() -> iam.queryIamUserList(HEADERS)).isInstanceOf(BusinessException.class);

            // createProject gets the same reply but hands back the remote code and message instead
            // of throwing.
            Result created = projects.createProject(HEADERS, new ProjectExternalDTO());
            assertThat(created.getCode()).isEqualTo(10001);
            assertThat(created.getMsg()).isEqualTo("name is blank");
        });
    }
}
