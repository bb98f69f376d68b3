package io.toro.martini.endpoint;

import java.util.Optional;
import java.util.ServiceLoader;

enum EndpointProcessorComposite implements EndpointProcessor {
  INSTANCE;

  /**
   * Processors are found through ServiceLoader using this class's loader, and the same loader is
   * reused for every lookup.
   */
  private final ServiceLoader<EndpointProcessor> factories = ServiceLoader.load(
      EndpointProcessor.class, getClass().getClassLoader());

  @Override
  public <E extends Endpoint> E create(Endpoint original) {
    return (E) factoryFor(original)
        .map(f -> f.create(original))
        .orElse(original);
  }

  @Override
  public boolean supports(Endpoint endpoint) {
    return factoryFor(endpoint).isPresent();
  }

  /**
   * The first processor whose supports returns true wins, so ServiceLoader order decides between
   * overlapping processors. Synchronized because ServiceLoader's lazy iterator is not safe for
   * concurrent use.
   */
  private synchronized Optional<EndpointProcessor> factoryFor(Endpoint endpoint) {
    for (EndpointProcessor factory : factories) {
      if (factory.supports(endpoint)) {
        return Optional.of(factory);
      }
    }
    return Optional.empty();
  }
}
