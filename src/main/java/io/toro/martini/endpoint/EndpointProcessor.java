/*
 * Plugin contract: tell whether an endpoint is handled, then convert it.
 */
package io.toro.martini.endpoint;

interface EndpointProcessor {

  boolean supports(Endpoint endpoint);

  <E extends Endpoint> E create(Endpoint original);
}
