package functions;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument function returning a value (Kotlin's Function0 under the name the forwarders use).
 */
public interface Producer extends Function0<Object> {
}
