package functions;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function (Kotlin's Function1 under the name the forwarders use), so a Mapper can
 * be passed wherever a Function1 is taken.
 */
public interface Mapper extends Function1<Object, Object> {
}
