package io.toro.martini.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import io.toro.martini.endpoint.Endpoint.Status;
import io.toro.martini.endpoint.Endpoint.Type;

class EndpointTest {

  private static Endpoint.Payload inbox() {
    return Endpoint.Payload.builder().packageName("mail").name("inbox").type(Type.EMAIL)
        .service("mail.Inbox.read").build();
  }

  @Test
  void payloadDefaultsEqualityAndAmendedCopy() {
    Endpoint.Payload payload = inbox();
    assertFalse(payload.enabled());
    assertEquals(Map.of(), payload.properties());
    assertNull(payload.originalName());
    assertEquals(inbox(), payload);
    assertEquals(inbox().hashCode(), payload.hashCode());

    Endpoint.Payload renamed = payload.toBuilder().name("outbox").originalName("inbox").build();
    assertEquals("outbox", renamed.name());
    assertEquals("inbox", renamed.originalName());
    assertEquals(inbox(), payload);
    assertNotEquals(payload, renamed);
  }

  @Test
  void payloadListsEveryMissingField() {
    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> Endpoint.Payload.builder().build());
    assertEquals("Missing required properties: packageName name type service", e.getMessage());
  }

  @Test
  void builderDefaultsAndTypedProperties() {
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
    assertEquals(Map.of("track", "true", "runAs", "ops", "packageName", "files",
        "documentType", "Order"), typed.properties());
    assertTrue(typed.track());
    assertEquals("ops", typed.runAs());
    assertEquals("files", typed.packageName());
    assertEquals("Order", typed.documentType());
    assertSame(Type.SCHEDULER, typed.type());
  }

  @Test
  void typesRoundTripThroughTheirKeys() {
    for (Type type : Type.values()) {
      assertSame(type, Type.fromKey(type.getKey()));
    }
    assertSame(Type.UNRECOGNIZED, Type.fromKey("no-such-type"));
    assertSame(Type.UNRECOGNIZED, Type.fromKey(null));
  }
}
