/*
 * Immutable value implementation of EndpointImpl, together with its builder. Values enter through
 * the Builder, either fresh or through toBuilder from an existing instance. autoBuild checks that
 * all seven fields were set before it calls the private constructor. Equality and hashing cover
 * all seven fields, with properties compared as a map, so two endpoints that differ only by one
 * extra property entry are unequal. The builder's properties() accessor lets EndpointImpl.Builder
 * write track, runAs, documentType and packageName straight into the map being built.
 */
package io.toro.martini.endpoint;

import java.util.HashMap;
import java.util.Map;

final class AutoValue_EndpointImpl extends EndpointImpl {

  private final Type type;
  private final String name;
  private final String service;
  private final boolean enabled;
  private final boolean modifiable;
  private final Status status;
  /**
   * Holds the exact map object the builder passed in, not a copy of it. EndpointImpl reads track,
   * runAs, packageName and documentType out of this map.
   */
  private final Map<String, String> properties;

  private AutoValue_EndpointImpl(
      final Type type,
      final String name,
      final String service,
      final boolean enabled,
      final boolean modifiable,
      final Status status,
      final Map<String, String> properties) {
    this.type = type;
    this.name = name;
    this.service = service;
    this.enabled = enabled;
    this.modifiable = modifiable;
    this.status = status;
    this.properties = properties;
  }

  @Override
  public Type type() {
    return type;
  }

  @Override
  public String name() {
    return name;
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
  public boolean modifiable() {
    return modifiable;
  }

  @Override
  public Status status() {
    return status;
  }

  @Override
  public Map<String, String> properties() {
    return properties;
  }

  @Override
  public String toString() {
    return "EndpointImpl{"
        + "type=" + type + ", "
        + "name=" + name + ", "
        + "service=" + service + ", "
        + "enabled=" + enabled + ", "
        + "modifiable=" + modifiable + ", "
        + "status=" + status + ", "
        + "properties=" + properties
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any EndpointImpl can match, because it is compared through its accessors rather than its
    // fields. The fields are dereferenced directly, which relies on autoBuild having rejected
    // nulls.
    if (o instanceof EndpointImpl) {
      EndpointImpl that = (EndpointImpl) o;
      return this.type.equals(that.type())
          && this.name.equals(that.name())
          && this.service.equals(that.service())
          && this.enabled == that.enabled()
          && this.modifiable == that.modifiable()
          && this.status.equals(that.status())
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field, so the order of fields
    // changes the result. 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    int h = 1;
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= service.hashCode();
    h *= 1000003;
    h ^= enabled ? 1231 : 1237;
    h *= 1000003;
    h ^= modifiable ? 1231 : 1237;
    h *= 1000003;
    h ^= status.hashCode();
    h *= 1000003;
    h ^= properties.hashCode();
    return h;
  }

  @Override
  public EndpointImpl.Builder toBuilder() {
    return new AutoValue_EndpointImpl.Builder(this);
  }

  static final class Builder extends EndpointImpl.Builder {
    private Type type;
    private String name;
    private String service;
    /**
     * enabled and modifiable are boxed so that null can mean a value was never set, which
     * autoBuild then reports as missing.
     */
    private Boolean enabled;
    private Boolean modifiable;
    private Status status;
    private Map<String, String> properties;
    Builder() {
    }
    Builder(final EndpointImpl source) {
      this.type = source.type();
      this.name = source.name();
      this.service = source.service();
      this.enabled = source.enabled();
      this.modifiable = source.modifiable();
      this.status = source.status();
      // Copied, so the runAs, track and other setters that write into it leave the source as it was.
      this.properties = new HashMap<>(source.properties());
    }
    @Override
    public EndpointImpl.Builder type(final Type type) {
      this.type = type;
      return this;
    }
    @Override
    public EndpointImpl.Builder name(final String name) {
      this.name = name;
      return this;
    }
    @Override
    public EndpointImpl.Builder service(final String service) {
      this.service = service;
      return this;
    }
    @Override
    public EndpointImpl.Builder enabled(final boolean enabled) {
      this.enabled = enabled;
      return this;
    }
    @Override
    public EndpointImpl.Builder modifiable(final boolean modifiable) {
      this.modifiable = modifiable;
      return this;
    }
    @Override
    public EndpointImpl.Builder status(final Status status) {
      this.status = status;
      return this;
    }
    /**
     * Replaces the whole map, so entries that track, runAs and similar setters wrote into the old
     * map are not carried over. Set the map before calling those setters.
     */
    @Override
    public EndpointImpl.Builder properties(final Map<String, String> properties) {
      this.properties = properties;
      return this;
    }
    /**
     * Throws instead of returning null, so EndpointImpl.Builder setters such as track or runAs
     * fail with IllegalStateException if they are called before properties(map).
     */
    @Override
    public Map<String, String> properties() {
      if (properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return properties;
    }
    @Override
    public EndpointImpl autoBuild() {
      // Collects every unset field before throwing. For example, if type and status are both null,
      // the message is "Missing required properties: type status".
      String missing = "";
      if (type == null) {
        missing += " type";
      }
      if (name == null) {
        missing += " name";
      }
      if (service == null) {
        missing += " service";
      }
      if (enabled == null) {
        missing += " enabled";
      }
      if (modifiable == null) {
        missing += " modifiable";
      }
      if (status == null) {
        missing += " status";
      }
      if (properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EndpointImpl(
          type,
          name,
          service,
          enabled,
          modifiable,
          status,
          properties);
    }
  }
}
