/*
 * Pins down the value rules of Endpoint.Payload and EndpointImpl: payload defaults, value
 * equality, the error for missing fields, what create copies and adds, builder defaults, copying
 * through builders, and the key lookup of Type. Helpers build fresh reference values on each call,
 * so a test can compare its object before and after an operation to show nothing changed.
 */
package io.toro.martini.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.toro.martini.endpoint.Endpoint.Status;
import io.toro.martini.endpoint.Endpoint.Type;

class EndpointTest {

  /**
   * Leaves enabled and properties unset, so the result shows the payload defaults and serves as a
   * fresh reference value on every call.
   */
  private static Endpoint.Payload feed() {
    return Endpoint.Payload.builder().packageName("news").name("feed").type(Type.RSS)
        .service("news.Feed.read").build();
  }

  @Test
  void payloadDefaultsEqualityAndAmendedCopy() {
    Endpoint.Payload payload = feed();
    assertFalse(payload.enabled());
    assertEquals(Map.of(), payload.properties());
    assertNull(payload.originalName());
    // Two separately built payloads are equal with equal hashes, so equality goes by value.
    assertEquals(feed(), payload);
    assertEquals(feed().hashCode(), payload.hashCode());

    Endpoint.Payload renamed = payload.toBuilder().name("feed2").originalName("feed").build();
    assertEquals("feed2", renamed.name());
    assertEquals("feed", renamed.originalName());
    // toBuilder works on a copy; the source payload is still equal to a fresh feed().
    assertEquals(feed(), payload);
    assertNotEquals(payload, renamed);
  }

  @Test
  void payloadListsEveryMissingField() {
    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> Endpoint.Payload.builder().build());
    // All four required fields are named in one message, in this order and separated by spaces,
    // rather than failing on the first one.
    assertEquals("Missing required properties: packageName name type service", e.getMessage());
  }

  @Test
  void createCopiesTheRequestAndLeavesItAsItWas() {
    Endpoint.Payload payload = feed().toBuilder().enabled(true)
        .properties(Map.of("runAs", "admin", "track", "true")).build();
    Endpoint.Payload before = feed().toBuilder().enabled(true)
        .properties(Map.of("runAs", "admin", "track", "true")).build();

    EndpointImpl endpoint = EndpointImpl.create(payload);
    assertEquals("feed", endpoint.name());
    assertEquals("news.Feed.read", endpoint.service());
    assertTrue(endpoint.enabled());
    assertSame(Type.RSS, endpoint.type());
    // create adds a packageName entry taken from the payload to the given properties.
    assertEquals(Map.of("runAs", "admin", "track", "true", "packageName", "news"),
        endpoint.properties());
    assertSame(Status.STOPPED, endpoint.status());
    assertTrue(endpoint.modifiable());
    assertEquals(before, payload);

    Endpoint.Payload mutable = feed();
    EndpointImpl.create(mutable);
    assertEquals(feed(), mutable);
  }

  @Test
  void builderDefaultsAndTypedProperties() {
    // With nothing set the builder falls back to placeholder names, enabled true and UNRECOGNIZED
    // for both enums; note that the payload's enabled default, by contrast, is false.
    EndpointImpl defaults = EndpointImpl.builder().build();
    assertEquals("unknown_endpoint", defaults.name());
    assertEquals("unknown_service", defaults.service());
    assertTrue(defaults.enabled());
    assertTrue(defaults.modifiable());
    assertSame(Status.UNRECOGNIZED, defaults.status());
    assertSame(Type.UNRECOGNIZED, defaults.type());
    assertFalse(defaults.track());
    assertNull(defaults.runAs());

    EndpointImpl typed = EndpointImpl.builder().track(true).runAs("ops").packageName("files")
        .documentType("Order").build(Type.SCHEDULER);
    // Typed setters are stored as string entries in properties, so track(true) becomes "true".
    assertEquals(Map.of("track", "true", "runAs", "ops", "packageName", "files",
        "documentType", "Order"), typed.properties());
    assertTrue(typed.track());
    assertEquals("ops", typed.runAs());
    assertEquals("files", typed.packageName());
    assertEquals("Order", typed.documentType());
    assertSame(Type.SCHEDULER, typed.type());
  }

  /**
   * Every field differs from the builder's default, so a copy that loses any field fails a check.
   */
  private static EndpointImpl ftp() {
    return EndpointImpl.builder().name("ftp").service("files.Ftp.poll").enabled(false)
        .modifiable(false).status(Status.STARTED).track(true).runAs("ops").packageName("files")
        .documentType("Doc").build(Type.FTP_CLIENT);
  }

  @Test
  void copiesKeepEveryFieldAndLeaveTheOriginalAsItWas() {
    EndpointImpl original = ftp();
    // Three routes to a copy are checked: builder(original), builder(original, extra properties)
    // and toBuilder().
    for (EndpointImpl.Builder copy : Arrays.asList(EndpointImpl.builder(original),
        EndpointImpl.builder(original, Map.of("extra", "x")), original.toBuilder())) {
      EndpointImpl same = copy.build();
      assertSame(original.type(), same.type());
      assertEquals(original.name(), same.name());
      assertEquals(original.service(), same.service());
      assertEquals(original.enabled(), same.enabled());
      assertEquals(original.modifiable(), same.modifiable());
      assertSame(original.status(), same.status());
      assertEquals(original.track(), same.track());
      assertEquals(original.runAs(), same.runAs());
      assertEquals(original.packageName(), same.packageName());
      assertEquals(original.documentType(), same.documentType());

      // Changing and rebuilding the copy must leave the original equal to a fresh ftp() with the
      // same hash, so a builder must not share state with the endpoint it copied.
      copy.name("ftp2").track(false).runAs("other").packageName("p2").documentType("D2").build();
      assertEquals(ftp(), original);
      assertEquals(ftp().hashCode(), original.hashCode());
    }
  }

  @Test
  void typesRoundTripThroughTheirKeys() {
    // Every constant, UNRECOGNIZED included, maps back to itself through its key.
    for (Type type : Type.values()) {
      assertSame(type, Type.fromKey(type.getKey()));
    }
    // Unknown and null keys both give UNRECOGNIZED rather than throwing.
    assertSame(Type.UNRECOGNIZED, Type.fromKey("no-such-type"));
    assertSame(Type.UNRECOGNIZED, Type.fromKey(null));
  }
}
