/*
 * Concrete endpoint base whose track, runAs, packageName and documentType live only in the
 * properties map. The getters read entries from that map, and the Builder setters write entries
 * into the map the builder holds. Static factories start from defaults, copy an existing endpoint,
 * or build from a Payload. build(Type) then hands the result to EndpointProcessorComposite, which
 * may replace it with a processor-specific endpoint.
 */
package io.toro.martini.endpoint;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class EndpointImpl extends Endpoint {

  public static EndpointImpl.Builder builder() {
    // properties(new HashMap) must come before track(false), because track writes through
    // properties(), which throws while no map is set.
    return new AutoValue_EndpointImpl
        .Builder()
        .name("unknown_endpoint")
        .service("unknown_service")
        .enabled(true)
        .modifiable(true)
        .properties(new HashMap<>())
        .status(Status.UNRECOGNIZED)
        .type(Type.UNRECOGNIZED)
        .track(false);
  }

  public static EndpointImpl.Builder builder(Endpoint endpoint) {
    return EndpointImpl.builder(endpoint, endpoint.properties());
  }

  public static EndpointImpl.Builder builder(Endpoint endpoint,
      Map<String, String> properties) {

    // The map is copied so that later setter writes do not reach the caller's map. The setters
    // that follow then overwrite runAs, documentType, packageName and track with the endpoint's
    // own values. For example, a track of "true" in properties loses to endpoint.track() returning
    // false.
    Map<String, String> props = new HashMap<>(properties);
    return EndpointImpl.builder()
        .enabled(endpoint.enabled())
        .modifiable(endpoint.modifiable())
        .name(endpoint.name())
        .properties(props)
        .documentType(endpoint.documentType())
        .packageName(endpoint.packageName())
        .runAs(endpoint.runAs())
        .service(endpoint.service())
        .status(endpoint.status())
        .track(endpoint.track())
        .type(endpoint.type());
  }

  /**
   * T is unchecked: the result is whatever the matching processor returns, or the plain
   * EndpointImpl when no processor supports it. A caller expecting a different type gets a
   * ClassCastException.
   */
  public static <T extends Endpoint> T create(Endpoint.Payload payload) {
    return EndpointImpl.builder()
        .name(payload.name())
        .service(payload.service())
        .enabled(payload.enabled())
        .modifiable(true)
        .status(Status.STOPPED)
        .properties(new HashMap<>(payload.properties()))
        .packageName(payload.packageName())
        .build(payload.type());
  }

  @Override
  public abstract Map<String, String> properties();

  @Override
  @Nullable
  public String runAs() {
    return properties().get(KEY_RUN_AS);
  }

  @Override
  @Nullable
  public String packageName() {
    return properties().get(KEY_PACKAGE_NAME);
  }

  @Override
  @Nullable
  public String documentType() {
    return properties().get(KEY_DOCUMENT_TYPE);
  }

  @Override
  public boolean track() {
    // A missing key reads as false. parseBoolean ignores case, so "TRUE" is true and any other
    // text is false.
    return Boolean.parseBoolean(properties().getOrDefault(KEY_TRACK, "false"));
  }

  public abstract EndpointImpl.Builder toBuilder();

  public static abstract class Builder extends Endpoint.Builder<Builder, EndpointImpl> {

    public abstract EndpointImpl.Builder properties(Map<String, String> properties);

    abstract Map<String, String> properties();

    @Override
    public Builder runAs(String user) {
      this.properties().put(KEY_RUN_AS, user);
      return this;
    }

    @Override
    public Builder packageName(String packageName) {
      this.properties().put(KEY_PACKAGE_NAME, packageName);
      return this;
    }

    @Override
    public Builder documentType(String documentType) {
      this.properties().put(KEY_DOCUMENT_TYPE, documentType);
      return this;
    }

    @Override
    public Builder track(boolean track) {
      this.properties().put(KEY_TRACK, track + "");
      return this;
    }

    public EndpointImpl build() {
      return super.build();
    }

    public <T extends Endpoint> T build(Type type) {
      return EndpointProcessorComposite.INSTANCE.create(this.type(type).build());
    }
  }
}
