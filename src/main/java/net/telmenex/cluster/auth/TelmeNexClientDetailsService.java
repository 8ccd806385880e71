/*
 * Resolves OAuth2 client registrations for Spring Security by fetching them over HTTP from a
 * remote client service, returning the deserialized details or raising a not-found error when the
 * response has no body.
 */
package net.telmenex.cluster.auth;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.provider.ClientDetails;
import org.springframework.security.oauth2.provider.ClientDetailsService;
import org.springframework.security.oauth2.provider.ClientRegistrationException;
import org.springframework.security.oauth2.provider.NoSuchClientException;
import org.springframework.security.oauth2.provider.client.BaseClientDetails;
import org.springframework.web.client.RestTemplate;

public class TelmeNexClientDetailsService implements ClientDetailsService {

    private static final Logger log = LoggerFactory.getLogger(TelmeNexClientDetailsService.class);

    private final RestTemplate restTemplate;

    public TelmeNexClientDetailsService(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public ClientDetails loadClientByClientId(String clientId) throws ClientRegistrationException {
        // The anonymous subclass keeps the generic type argument at runtime, so the response body
        // is deserialized into BaseClientDetails.
        ParameterizedTypeReference<BaseClientDetails> responseType = new ParameterizedTypeReference<BaseClientDetails>() {};

        // The client id fills the {clientId} template variable, so it is encoded into the path
        // rather than concatenated; the GET sends no request entity.
        ResponseEntity<BaseClientDetails> response = restTemplate.exchange("http://telmenex-auth-client-service/{clientId}", HttpMethod.GET,
                null, responseType, clientId);
        BaseClientDetails clientDetails = response.getBody();

        // only the client id is logged, the details carry the client secret
        log.info("Received response: {}", clientDetails == null ? null : clientDetails.getClientId());

        // An empty body is reported as NoSuchClientException, a subtype of the declared
        // ClientRegistrationException.
        if (clientDetails == null) {
            throw new NoSuchClientException("No client with requested id: " + clientId);
        }
        return clientDetails;
    }
}
