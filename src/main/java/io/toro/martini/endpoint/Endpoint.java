/*
 * Abstract model of an endpoint: its type, name, service, flags and status, plus track, runAs,
 * documentType and packageName, which are carried as entries of a string properties map under the
 * KEY_ constants. Builder is self-typed, so its chained setters return the concrete subclass
 * builder B, and build produces the concrete endpoint E through autoBuild. Payload and its Builder
 * describe the input from which EndpointImpl.create makes a new endpoint.
 */
package io.toro.martini.endpoint;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class Endpoint implements Serializable {

  /**
   * Map keys under which the track flag, the runAs user, the document type and the package name
   * are stored as strings in properties().
   */
  static final String KEY_TRACK = "track";
  static final String KEY_RUN_AS = "runAs";
  static final String KEY_DOCUMENT_TYPE = "documentType";
  static final String KEY_PACKAGE_NAME = "packageName";

  public enum Event {
    SAVED,
    STARTED,
    STOPPED,
    DELETED,
    ENABLED,
    DISABLED
  }

  public enum Status {
    STOPPED,
    PAUSED,
    STARTED,
    STARTED_WITH_ERROR,
    ERROR,
    UNRECOGNIZED
  }

  public enum Type {
    ANY("any"),
    DIRECTORY_WATCHER("dir-watcher"),
    EMAIL("email"),
    FTP_CLIENT("ftp-client"),
    FTP_SERVER("ftp-server"),
    JABBER("jabber"),
    JMS_LISTENER("jms-listener"),
    KAFKA_LISTENER("kafka-listener"),
    MONGODB_LISTENER("mongodb-listener"),
    URL_ALIAS("rest-alias"),
    RSS("rss"),
    SCHEDULER("scheduler"),
    TRACKER_RESUBMIT("tracker-resubmit"),
    UNRECOGNIZED("unrecognized");

    private final String key;

    Type(String key) {
      this.key = key;
    }

    /**
     * Scans the values in order and matches the key string case-sensitively. fromKey("rss") gives
     * RSS, while "RSS", an unknown key or null fall through to UNRECOGNIZED instead of throwing.
     */
    public static Type fromKey(String key) {
      for (Type e : values()) {
        if (e.key.equals(key)) {
          return e;
        }
      }
      return UNRECOGNIZED;
    }

    public String getKey() {
      return key;
    }
  }

  public abstract Type type();

  public abstract String name();

  public abstract String service();

  public abstract boolean enabled();

  public abstract boolean modifiable();

  public abstract Status status();

  /**
   * Default view built from track, runAs and documentType. track becomes "true" or "false", runAs
   * is left out when it is null, and documentType is put in even when null. The returned map
   * cannot be modified, and packageName is not included.
   */
  public Map<String, String> properties() {
    Map<String, String> map = new HashMap<>();
    map.put(KEY_TRACK, track() + "");
    if (this.runAs() != null) map.put(KEY_RUN_AS, this.runAs());
    map.put(KEY_DOCUMENT_TYPE, this.documentType());
    return Collections.unmodifiableMap(map);
  }

  public abstract boolean track();

  @Nullable
  public abstract String runAs();

  @Nullable
  public abstract String packageName();

  @Nullable
  public abstract String documentType();

  public static abstract class Builder<B extends Builder<B, E>, E extends Endpoint> {

    protected abstract B type(Type type);

    public abstract B name(String name);

    public abstract B service(String service);

    public abstract B enabled(boolean enabled);

    public abstract B modifiable(boolean modifiable);

    public abstract B status(Status status);

    /**
     * Reads back only the track, runAs and documentType keys present in the map and passes them to
     * the matching setters; other keys, including packageName, are ignored. A track value other
     * than a case-insensitive "true" becomes false.
     */
    public B properties(Map<String, String> properties) {
      if (properties.containsKey(KEY_TRACK)) {
        this.track(Boolean.parseBoolean(properties.getOrDefault(KEY_TRACK, "false")));
      }
      if (properties.containsKey(KEY_RUN_AS)) {
        this.runAs(properties.get(KEY_RUN_AS));
      }
      if (properties.containsKey(KEY_DOCUMENT_TYPE)) {
        this.documentType(properties.get(KEY_DOCUMENT_TYPE));
      }
      return (B) this;
    }

    public abstract B packageName(String packageName);

    public abstract B track(boolean track);

    public abstract B runAs(String runAs);

    public abstract B documentType(String documentType);

    abstract E autoBuild();

    /**
     * Public entry point to the package-private autoBuild.
     */
    public E build() {
      return autoBuild();
    }
  }

  public static abstract class Payload {

    /**
     * Presets an empty mutable map and enabled false, so only packageName, name, type and service
     * must be set before build.
     */
    public static Payload.Builder builder() {
      return new AutoValue_Endpoint_Payload.Builder().properties(new HashMap<>()).enabled(false);
    }

    public abstract String packageName();

    public abstract String name();

    @Nullable
    public abstract String originalName();

    public abstract Type type();

    public abstract String service();

    public abstract boolean enabled();

    public abstract Map<String, String> properties();

    public abstract Builder toBuilder();

    public static abstract class Builder {

      public abstract Builder packageName(String packageName);

      public abstract Builder name(String name);

      public abstract Builder originalName(String originalName);

      public abstract Builder type(Type type);

      public abstract Builder service(String service);

      public abstract Builder enabled(boolean enabled);

      public abstract Builder properties(Map<String, String> map);

      public abstract Payload build();
    }
  }
}
