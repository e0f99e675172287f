/*
 * Checks what SdkAutoConfiguration contributes to a bare context: one each of the properties,
 * client and three service beans, and the timeouts passed to the RestTemplate's request factory.
 * It also checks that the configuration backs off when the application supplies its own ApiClient
 * or RestTemplate, and how the url mark picks the ds domain. The shared runner is immutable, so
 * each withPropertyValues or withBean call yields a separate context.
 */
package com.drarenor.sdk;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.drarenor.sdk.config.ApiClient;
import com.drarenor.sdk.config.SdkAutoConfiguration;
import com.drarenor.sdk.config.SdkProperties;
import com.drarenor.sdk.service.IamApiService;
import com.drarenor.sdk.service.ProjectApiService;
import com.drarenor.sdk.service.ProjectUserApiService;
import com.drarenor.sdk.service.impl.DemoService;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class SdkAutoConfigurationTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(SdkAutoConfiguration.class));

    @Test
    void givesPropertiesClientAndServicesWithTheConfiguredTimeouts() {
        runner.withPropertyValues("data-hub.sdk.connect-timeout=1200", "data-hub.sdk.read-timeout=3400")
                .run(context -> {
                    assertThat(context).hasSingleBean(SdkProperties.class).hasSingleBean(ApiClient.class)
                            .hasSingleBean(ProjectApiService.class).hasSingleBean(ProjectUserApiService.class)
                            .hasSingleBean(IamApiService.class);
                    // The timeouts are read by reflection from fields named connectTimeout and
                    // readTimeout on whatever factory the RestTemplate holds, so this check
                    // depends on those field names.
                    Object factory = context.getBean(RestTemplate.class).getRequestFactory();
                    assertThat(ReflectionTestUtils.getField(factory, "connectTimeout")).isEqualTo(1200);
                    assertThat(ReflectionTestUtils.getField(factory, "readTimeout")).isEqualTo(3400);
                });
    }

    @Test
    void backsOffForAnApplicationApiClient() {
        // A client built by hand from a plain RestTemplate and default properties; the context
        // must hand back this very instance, not a new one.
        ApiClient own = new ApiClient(new RestTemplate(), new SdkProperties());
        runner.withBean(ApiClient.class, () -> own)
                .run(context -> assertThat(context.getBean(ApiClient.class)).isSameAs(own));
    }

    @Test
    void demoServiceCallsThroughTheApplicationRestTemplateWithRootUri() {
        RestTemplate own = new RestTemplateBuilder().rootUri("http://app.test").build();
        MockRestServiceServer server = MockRestServiceServer.bindTo(own).build();
        server.expect(requestTo("http://app.test/users/7")).andExpect(method(HttpMethod.GET))
                .andRespond(withSuccess("{\"id\":7}", MediaType.APPLICATION_JSON));
        server.expect(requestTo("http://app.test/users")).andExpect(method(HttpMethod.POST))
                .andExpect(content().json("{\"name\":\"li\"}"))
                .andRespond(withSuccess("{\"id\":8}", MediaType.APPLICATION_JSON));
        // DemoService is registered as a plain bean, and the isSameAs check shows that
        // auto-configuration kept the application's template instead of adding its own.
        runner.withBean(RestTemplate.class, () -> own).withBean(DemoService.class).run(context -> {
            assertThat(context.getBean(RestTemplate.class)).isSameAs(own);
            DemoService demo = context.getBean(DemoService.class);
            assertThat(demo.getUserData("7")).isEqualTo("{\"id\":7}");
            assertThat(demo.createUser(Map.of("name", "li"))).isEqualTo("{\"id\":8}");
        });
        // verify() runs after the context has closed and fails unless both the GET and the POST
        // were made.
        server.verify();
    }

    @Test
    void builtInMarkPicksItsDomainAndAnUnknownMarkFallsBackToDiyDomain() {
        // With a built-in mark, the diy domain is ignored and getDsHttp gives the mark's own
        // domain; with an unknown mark, it falls back to the diy domain.
        runner.withPropertyValues("data-hub.sdk.visit-ds-url-mark=dmp_hw_test", "data-hub.sdk.diy-ds-domain=http://diy.test")
                .run(context -> assertThat(context.getBean(SdkProperties.class).getDsHttp())
                        .isEqualTo("https://test-zone.example"));
        runner.withPropertyValues("data-hub.sdk.visit-ds-url-mark=no_such_mark", "data-hub.sdk.diy-ds-domain=http://diy.test")
                .run(context -> assertThat(context.getBean(SdkProperties.class).getDsHttp()).isEqualTo("http://diy.test"));
    }
}
