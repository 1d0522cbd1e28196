/*
 * Adapts a Kotlin one-argument function to VideoResolver.resolveJsonSource. invoke casts its
 * argument to String and passes it along with the stored url and resolver, then returns that
 * call's result.
 */
package com.torsavia.cast.xcast;

public final class ApiResultCallback implements kotlin.jvm.functions.Function1 {
  public final String url;
  public final VideoResolver resolver;

  public ApiResultCallback(String url, VideoResolver resolver) {
    super();
    this.url = url;
    this.resolver = resolver;
  }

  @Override  // J8.l_2
  public final Object invoke(Object source) {
    return VideoResolver.resolveJsonSource(this.url, this.resolver, ((String)source));
  }
}
