/*
 * Boots the whole application once for the class and checks it both over HTTP and through the
 * startup context. start sets system properties before ApplicationImpl is first loaded, because
 * the Config class builds its config when it initializes. It also starts an in-memory LDAP
 * directory holding one user in an admin group before the application, so the LDAP realm can reach
 * it. All tests share that one running instance and only read from it; stop shuts the application
 * down before the directory.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.netty.channel.EventLoopGroup;
import io.vertx.core.Vertx;
import io.vertx.core.impl.VertxInternal;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.wildfly.security.auth.principal.NamePrincipal;
import org.wildfly.security.auth.server.RealmIdentity;
import org.wildfly.security.auth.server.SecurityRealm;
import org.wildfly.security.evidence.PasswordGuessEvidence;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Starts the application once on port 8089, with CORS on and an LDAP server on the configured port.
 */
class ApplicationImplTest {
    static ApplicationImpl application;
    static InMemoryDirectoryServer ldap;

    @BeforeAll
    static void start() throws Exception {
        // Set before ApplicationImpl is first touched, so they are present when Config builds its
        // config.
        System.setProperty("quarkus.http.port", "8089");
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("quarkus.http.cors.origins", "http://example.org");
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=security,dc=io");
        // The listener port has to equal the port the LDAP realm is configured to connect to.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 10389));
        ldap = new InMemoryDirectoryServer(config);
        // The base entry goes in first, because the user and group entries sit beneath it.
        ldap.add("dn: dc=security,dc=io", "objectClass: domain", "dc: security");
        ldap.add("dn: uid=erin,dc=security,dc=io", "objectClass: inetOrgPerson", "uid: erin", "cn: Erin", "sn: Erin",
                "userPassword: erin-secret");
        // The group names the user as a member; ldapRealmChecksTheDirectory later expects this as
        // the admin group.
        ldap.add("dn: cn=admin,dc=security,dc=io", "objectClass: groupOfNames", "cn: admin",
                "member: uid=erin,dc=security,dc=io");
        // The directory listens before the application starts, so the realm can connect as soon as
        // it is built.
        ldap.startListening();
        application = new ApplicationImpl();
        // The single argument "first" is what
        // syntheticBeansResolveUnderTheirIdentifiersAndQualifiers expects back from the arguments
        // bean.
        application.start(new String[] { "first" });
    }

    @AfterAll
    static void stop() {
        // The application stops before the directory it may still be connected to.
        application.stop();
        ldap.shutDown(true);
    }

    /**
     * Headers are given as name/value pairs. HttpRequest.Builder.headers rejects an empty array as
     * well as an odd count, which is why the call is guarded.
     */
    static HttpResponse<String> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8089" + path));
        if (headers.length > 0) {
            request.headers(headers);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static String basic(String credentials) {
        // getBytes uses the platform charset, which gives the same bytes for ASCII credentials;
        // for example, "a:b" encodes to "YTpi".
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
    }

    @Test
    void healthRoutesAnswerWithTheDatabaseCheckUnderReadiness() throws Exception {
        // The empty path is the combined health endpoint. Only it and /ready must include the
        // database check; every other group must leave it out.
        for (String path : new String[] { "", "/live", "/ready", "/group", "/well", "/started" }) {
            HttpResponse<String> response = get("/q/health" + path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("\"status\": \"UP\""), path);
            assertEquals(path.isEmpty() || path.equals("/ready"), response.body().contains("Database connections"), path);
        }
    }

    @Test
    void restNeedsTheAdminRoleOfRealmPimFile() throws Exception {
        // The three 401 cases are no credentials, a wrong password and an unknown user; a known
        // user without the role gets 403.
        HttpResponse<String> anonymous = get("/rest/x");
        assertEquals(401, anonymous.statusCode());
        assertTrue(anonymous.headers().firstValue("www-authenticate").orElse("").startsWith("basic"));
        assertEquals(401, get("/rest/x", "Authorization", basic("alice:wrong")).statusCode());
        assertEquals(401, get("/rest/x", "Authorization", basic("nobody:x")).statusCode());
        assertEquals(403, get("/rest/x", "Authorization", basic("bob:bob-secret")).statusCode());
        HttpResponse<String> allowed = get("/rest/x", "Authorization", basic("alice:alice-secret"));
        // A 404 with a RESTEasy body, rather than 401 or 403, shows that security let the request
        // through and RESTEasy found no resource at /rest/x.
        assertEquals(404, allowed.statusCode());
        assertTrue(allowed.body().startsWith("RESTEASY"));
    }

    @Test
    void corsFilterAnswersAnAllowedOrigin() throws Exception {
        // A plain GET with an Origin header, not a preflight. If the allow-origin header is
        // absent, Optional.get throws a NoSuchElementException and the test fails.
        HttpResponse<String> response = get("/q/health", "Origin", "http://example.org");
        assertEquals("http://example.org", response.headers().firstValue("access-control-allow-origin").get());
    }

    /**
     * Unwraps the RuntimeValue that a realm step stored in the shared startup context under key.
     */
    static SecurityRealm realm(String key) {
        return (SecurityRealm) ((RuntimeValue<?>) ApplicationImpl.getStartupContext().getValue(key)).getValue();
    }

    /**
     * Checks the right password, a wrong one, the role in the "groups" attribute, and that an
     * unknown name has no identity.
     */
    static void assertRealm(SecurityRealm realm, String user, String password, String role) throws Exception {
        RealmIdentity identity = realm.getRealmIdentity(new NamePrincipal(user));
        assertTrue(identity.verifyEvidence(new PasswordGuessEvidence(password.toCharArray())));
        assertFalse(identity.verifyEvidence(new PasswordGuessEvidence("wrong".toCharArray())));
        assertTrue(identity.getAuthorizationIdentity().getAttributes().get("groups").contains(role));
        assertFalse(realm.getRealmIdentity(new NamePrincipal("nobody")).exists());
    }

    @Test
    void jdbcRealmChecksTheUsersTable() throws Exception {
        // The key must match the one the JDBC realm step stores into; if the step keys change,
        // this literal has to change with them.
        assertRealm(realm("proxykey124"), "carol", "carol-secret", "admin");
    }

    @Test
    void ldapRealmChecksTheDirectory() throws Exception {
        // Same rule as above for the LDAP realm's key.
        assertRealm(realm("proxykey122"), "erin", "erin-secret", "admin");
    }

    @Test
    void syntheticBeansResolveUnderTheirIdentifiersAndQualifiers() {
        // Exactly 16 synthetic bean suppliers are expected, so adding or removing a synthetic bean
        // changes this number.
        assertEquals(16, ArcRecorder.supplierMap.size());
        for (String identifier : ArcRecorder.supplierMap.keySet()) {
            InjectableBean<Object> bean = Arc.container().bean(identifier);
            // Beans whose identifier starts with org_hibernate_ are looked up but never
            // instantiated here.
            if (!identifier.startsWith("org_hibernate_")) {
                assertTrue(bean.getBeanClass().isInstance(Arc.container().instance(bean).get()), identifier);
            }
        }
        VertxInternal vertx = (VertxInternal) Arc.container().instance(Vertx.class).get();
        // Both event-loop groups must be the very objects that Vert.x itself uses, not copies of
        // them.
        assertSame(vertx.getAcceptorEventLoopGroup(), Arc.container().instance(EventLoopGroup.class, BossEventLoopGroup.Literal.INSTANCE).get());
        assertSame(vertx.getEventLoopGroup(), Arc.container().instance(EventLoopGroup.class, MainEventLoopGroup.Literal.INSTANCE).get());
        // This identifier names the bean holding the command-line arguments; its qualifier is
        // checked two lines below.
        InjectableBean<Object> arguments = Arc.container().bean("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707");
        assertArrayEquals(new String[] { "first" }, (String[]) Arc.container().instance(arguments).get());
        assertTrue(arguments.getQualifiers().stream().anyMatch(q -> q.annotationType() == CommandLineArguments.class));
    }
}
