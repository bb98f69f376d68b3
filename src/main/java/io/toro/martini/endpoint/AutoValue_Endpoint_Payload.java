/*
 * Immutable value implementation of Endpoint.Payload, the input that EndpointImpl.create turns
 * into an endpoint, together with its builder. The builder holds each field until build checks
 * that the six required ones are set, then passes them to the private constructor. originalName is
 * the only field that may stay null. Equality and hashing cover all seven fields, and a null
 * originalName equals only another null.
 */
package io.toro.martini.endpoint;

import java.util.Map;

import javax.annotation.Nullable;

final class AutoValue_Endpoint_Payload extends Endpoint.Payload {

  private final String packageName;
  private final String name;
  /**
   * Nullable, unlike the other fields; equals, hashCode and build each treat it as optional.
   */
  private final String originalName;
  private final Endpoint.Type type;
  private final String service;
  private final boolean enabled;
  private final Map<String, String> properties;

  private AutoValue_Endpoint_Payload(
      String packageName,
      String name,
      @Nullable String originalName,
      Endpoint.Type type,
      String service,
      boolean enabled,
      Map<String, String> properties) {
    this.packageName = packageName;
    this.name = name;
    this.originalName = originalName;
    this.type = type;
    this.service = service;
    this.enabled = enabled;
    this.properties = properties;
  }

  @Override
  public String packageName() {
    return packageName;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  @Nullable
  public String originalName() {
    return originalName;
  }

  @Override
  public Endpoint.Type type() {
    return type;
  }

  @Override
  public String service() {
    return service;
  }

  @Override
  public boolean enabled() {
    return enabled;
  }

  @Override
  public Map<String, String> properties() {
    return properties;
  }

  @Override
  public String toString() {
    return "Payload{"
        + "packageName=" + packageName + ", "
        + "name=" + name + ", "
        + "originalName=" + originalName + ", "
        + "type=" + type + ", "
        + "service=" + service + ", "
        + "enabled=" + enabled + ", "
        + "properties=" + properties
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Endpoint.Payload through its accessors, not only instances of this class.
    if (o instanceof Endpoint.Payload) {
      Endpoint.Payload that = (Endpoint.Payload) o;
      return this.packageName.equals(that.packageName())
          && this.name.equals(that.name())
          && (this.originalName == null ? that.originalName() == null : this.originalName.equals(that.originalName()))
          && this.type.equals(that.type())
          && this.service.equals(that.service())
          && this.enabled == that.enabled()
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= packageName.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    // A null originalName contributes 0 instead of a hash, which keeps hashCode consistent with
    // the null-equals-null rule in equals.
    h ^= originalName == null ? 0 : originalName.hashCode();
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= service.hashCode();
    h *= 1000003;
    h ^= enabled ? 1231 : 1237;
    h *= 1000003;
    h ^= properties.hashCode();
    return h;
  }

  @Override
  public Endpoint.Payload.Builder toBuilder() {
    return new AutoValue_Endpoint_Payload.Builder(this);
  }

  static final class Builder extends Endpoint.Payload.Builder {
    private String packageName;
    private String name;
    private String originalName;
    private Endpoint.Type type;
    private String service;
    /**
     * Boxed so that an unset value stays null and build can report it; Payload.builder presets it
     * to false.
     */
    private Boolean enabled;
    private Map<String, String> properties;
    Builder() {
    }
    /**
     * The properties map is taken by reference, so the new builder and the source payload share
     * one map until properties is called with a different one.
     */
    Builder(Endpoint.Payload source) {
      this.packageName = source.packageName();
      this.name = source.name();
      this.originalName = source.originalName();
      this.type = source.type();
      this.service = source.service();
      this.enabled = source.enabled();
      this.properties = source.properties();
    }
    @Override
    public Endpoint.Payload.Builder packageName(String packageName) {
      this.packageName = packageName;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder name(String name) {
      this.name = name;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder originalName(@Nullable String originalName) {
      this.originalName = originalName;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder type(Endpoint.Type type) {
      this.type = type;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder service(String service) {
      this.service = service;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder enabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }
    @Override
    public Endpoint.Payload.Builder properties(Map<String, String> properties) {
      // Stores the caller's map as given; the built payload returns that same map from
      // properties().
      this.properties = properties;
      return this;
    }
    /**
     * Lists every missing required field before throwing. For example, a builder from
     * Payload.builder with only name set fails with "Missing required properties: packageName type
     * service", because enabled and properties were preset.
     */
    @Override
    public Endpoint.Payload build() {
      String missing = "";
      if (packageName == null) {
        missing += " packageName";
      }
      if (name == null) {
        missing += " name";
      }
      if (type == null) {
        missing += " type";
      }
      if (service == null) {
        missing += " service";
      }
      if (enabled == null) {
        missing += " enabled";
      }
      if (properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Endpoint_Payload(
          packageName,
          name,
          originalName,
          type,
          service,
          enabled,
          properties);
    }
  }

}
