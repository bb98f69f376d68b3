/*
 * Copies the original's shared fields and properties into a fresh subclass builder from builder()
 * and builds it, so each subclass supplies only that builder; type is not copied.
 */
package io.toro.martini.endpoint;

abstract class ReifyingEndpointProcessor<E extends Endpoint, B extends Endpoint.Builder<B, E>> implements EndpointProcessor {

  @Override
  public final E create(Endpoint original) {
    return builder().enabled(original.enabled())
        .modifiable(original.modifiable())
        .name(original.name())
        .service(original.service())
        .status(original.status())
        .track(original.track())
        .runAs(original.runAs())
        .documentType(original.documentType())
        .packageName(original.packageName())
        .properties(original.properties())
        .build();
  }

  abstract B builder();
}
