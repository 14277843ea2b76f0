/*
 * Declares a context that can be folded, looked up or reduced by key, and combined with another.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public interface CoroutineContext {

	Object fold(Object initial, Function2 operation);

	Element get(Key key);

	CoroutineContext minusKey(Key key);

	CoroutineContext plus(CoroutineContext context);
}
