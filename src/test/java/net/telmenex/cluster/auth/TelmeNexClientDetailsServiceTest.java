/*
 * Checks that TelmeNexClientDetailsService fetches a client over HTTP through the RestTemplate it
 * is given, by binding that template to a MockRestServiceServer with two scripted replies.
 */
package net.telmenex.cluster.auth;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.*;
import static org.springframework.test.web.client.response.MockRestResponseCreators.*;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.security.oauth2.provider.NoSuchClientException;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class TelmeNexClientDetailsServiceTest {

    @Test
    void loadClientByClientId() {
        RestTemplate restTemplate = new RestTemplate();
        MockRestServiceServer server = MockRestServiceServer.createServer(restTemplate);
        // The id "web app" must reach the server as "web%20app", so this pins URL encoding of the
        // client id; expectations are matched in declared order, so the two lookups below must
        // keep this order.
        server.expect(requestTo("http://telmenex-auth-client-service/web%20app"))
                .andRespond(withSuccess("{\"client_secret\": \"s3cret\"}", MediaType.APPLICATION_JSON));
        // withSuccess() with no arguments answers 200 with an empty body, which the service must
        // treat as an unknown client.
        server.expect(requestTo("http://telmenex-auth-client-service/nobody")).andRespond(withSuccess());
        TelmeNexClientDetailsService service = new TelmeNexClientDetailsService(restTemplate);

        assertEquals("s3cret", service.loadClientByClientId("web app").getClientSecret());
        assertThrows(NoSuchClientException.class, () -> service.loadClientByClientId("nobody"));
    }
}
