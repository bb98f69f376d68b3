/*
 * Checks that EndpointImpl.create hands a supported endpoint type to a processor, which rebuilds
 * the request as the processor's own endpoint class, while an unsupported type stays the generic
 * endpoint. A test-only email endpoint and its processor supply the supported case, and the first
 * test reads back every common field to prove each one was carried over.
 */
package io.toro.martini.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class EndpointProcessorCompositeTest {

  /** A caller's own email endpoint, whose builder keeps every field in plain fields. */
  public static final class EmailEndpoint extends Endpoint {
    /**
     * Each field is written directly by the nested Builder, so every getter returns exactly what
     * was set.
     */
    private Type type;
    private String name;
    private String service;
    private boolean enabled;
    private boolean modifiable;
    private Status status;
    private boolean track;
    private String runAs;
    private String packageName;
    private String documentType;

    @Override public Type type() { return type; }
    @Override public String name() { return name; }
    @Override public String service() { return service; }
    @Override public boolean enabled() { return enabled; }
    @Override public boolean modifiable() { return modifiable; }
    @Override public Status status() { return status; }
    @Override public boolean track() { return track; }
    @Override public String runAs() { return runAs; }
    @Override public String packageName() { return packageName; }
    @Override public String documentType() { return documentType; }

    static final class Builder extends Endpoint.Builder<Builder, EmailEndpoint> {
      /**
       * The builder holds one endpoint and autoBuild returns that same object, so a Builder yields
       * a single endpoint and any setter called after build changes it.
       */
      private final EmailEndpoint e = new EmailEndpoint();

      /**
       * The type setter is protected, so the type is preset to EMAIL here.
       */
      Builder() { e.type = Type.EMAIL; }
      @Override protected Builder type(final Type type) { e.type = type; return this; }
      @Override public Builder name(final String name) { e.name = name; return this; }
      @Override public Builder service(final String service) { e.service = service; return this; }
      @Override public Builder enabled(final boolean enabled) { e.enabled = enabled; return this; }
      @Override public Builder modifiable(final boolean modifiable) { e.modifiable = modifiable; return this; }
      @Override public Builder status(final Status status) { e.status = status; return this; }
      @Override public Builder packageName(final String packageName) { e.packageName = packageName; return this; }
      @Override public Builder track(final boolean track) { e.track = track; return this; }
      @Override public Builder runAs(final String runAs) { e.runAs = runAs; return this; }
      @Override public Builder documentType(final String documentType) { e.documentType = documentType; return this; }
      @Override EmailEndpoint autoBuild() { return e; }
    }
  }

  /** Registered under src/test/resources/META-INF/services. */
  public static final class EmailEndpointProcessor
      extends ReifyingEndpointProcessor<EmailEndpoint, EmailEndpoint.Builder> {

    /**
     * Only an identity match on EMAIL is claimed; FTP_CLIENT, for instance, returns false.
     */
    @Override
    public boolean supports(final Endpoint endpoint) {
      return endpoint.type() == Endpoint.Type.EMAIL;
    }

    /**
     * A new Builder is returned on each call because each Builder holds and returns a single
     * endpoint.
     */
    @Override
    EmailEndpoint.Builder builder() {
      return new EmailEndpoint.Builder();
    }
  }

  @Test
  void supportedTypeBecomesTheProcessorsEndpointWithEveryCommonField() {
    // Values are all strings; the test expects "true" to come back as a boolean and the other two
    // entries as typed fields.
    Map<String, String> properties =
        Map.of("track", "true", "runAs", "admin", "documentType", "Mail");
    Endpoint.Payload payload = Endpoint.Payload.builder().packageName("mail").name("inbox")
        .type(Endpoint.Type.EMAIL).service("mail.Inbox.read").enabled(true)
        .properties(properties).build();

    Endpoint created = EndpointImpl.create(payload);
    assertSame(EmailEndpoint.class, created.getClass());
    assertSame(Endpoint.Type.EMAIL, created.type());
    assertEquals("inbox", created.name());
    assertEquals("mail.Inbox.read", created.service());
    assertTrue(created.enabled());
    // Neither modifiable nor status is given in the payload, so these two checks show create's
    // defaults reaching the processor's builder.
    assertTrue(created.modifiable());
    assertSame(Endpoint.Status.STOPPED, created.status());
    assertTrue(created.track());
    assertEquals("admin", created.runAs());
    assertEquals("Mail", created.documentType());
    assertEquals("mail", created.packageName());
    // The map must come back as given, without the packageName entry that the generic endpoint
    // adds in EndpointTest.
    assertEquals(properties, created.properties());
  }

  @Test
  void unsupportedTypeStaysTheGenericEndpoint() {
    // build(Type) sets the type that the builder has no public setter for.
    EndpointImpl ftp = EndpointImpl.builder().name("ftp").build(Endpoint.Type.FTP_CLIENT);
    assertTrue(ftp instanceof AutoValue_EndpointImpl);
    // No processor claims FTP_CLIENT, so the composite reports it unsupported.
    assertFalse(EndpointProcessorComposite.INSTANCE.supports(ftp));
  }
}
