import io.toro.martini.endpoint.Endpoint;
import io.toro.martini.endpoint.EndpointImpl;

/**
 * A caller's main: builds a request, creates an endpoint from it, copies and amends it, and looks a
 * type up by key, printing each result.
 */
public class EndpointExample {

  public static void main(final String[] args) {
    Endpoint.Payload request = Endpoint.Payload.builder()
        .packageName("orders")
        .name("inbox")
        .type(Endpoint.Type.EMAIL)
        .service("orders.Inbox.read")
        .enabled(true)
        .build();
    System.out.println("request:  " + request);

    EndpointImpl endpoint = EndpointImpl.create(request);
    System.out.println("created:  " + endpoint);

    // toBuilder starts a new endpoint from this one; the original printed next keeps its own name,
    // runAs and track.
    EndpointImpl copy = endpoint.toBuilder().name("inbox2").runAs("ops").track(true).build();
    System.out.println("amended:  " + copy);
    System.out.println("original: " + endpoint);

    // Unknown keys and null map to Type.UNRECOGNIZED rather than throwing.
    System.out.println("type of key \"ftp-client\": " + Endpoint.Type.fromKey("ftp-client"));

    try {
      // Without packageName, type and service, build throws IllegalStateException naming the
      // missing fields.
      Endpoint.Payload.builder().name("incomplete").build();
    } catch (IllegalStateException e) {
      System.out.println("incomplete request: " + e.getMessage());
    }
  }
}
