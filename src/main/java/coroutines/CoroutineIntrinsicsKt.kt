/*
 * Builds and starts continuations for a suspend lambda that has a receiver. createCoroutine
 * returns an unstarted b_2<Unit> whose invokeSuspend moves a label from 0 to 1 to 2. The first
 * resume calls the lambda with the object itself as the continuation, the second returns the
 * result, and a third throws. startCoroutine skips that object: it calls the lambda at once with a
 * pass-through wrapper around completion and returns whatever the call returns.
 */
package coroutines

import ab.s_2
import db.b_2
import kotlin.coroutines.e_2
import kotlin.coroutines.jvm.internal.a_2
import kotlin.coroutines.jvm.internal.d_2
import kotlin.coroutines.jvm.internal.h_2
import kotlin.coroutines.jvm.internal.j_2

@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: b_2<T>
): b_2<Unit> {
    val safe = h_2.a(completion)
    // When the lambda is an a_2, its own create builds the continuation; otherwise an anonymous
    // state machine is built below.
    return if (this is a_2) {
        create(receiver, safe)
    } else {
        val context = safe.context
        // The base class depends on the context: j_2 when it equals e_2.b, otherwise d_2, which
        // also takes the context.
        if (context == e_2.b) {
            (object : j_2(safe as b_2<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            // The label is set before the call, so a resume after the lambda
                            // suspends goes to the branch that returns the result.
                            label = 1
                            s_2.b(result)
                            (this@createCoroutine as Function2<R, b_2<Any?>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            s_2.b(result)
                            result
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
            }) as b_2<Unit>
        } else {
            (object : d_2(safe as b_2<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            s_2.b(result)
                            (this@createCoroutine as Function2<R, b_2<Any?>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            s_2.b(result)
                            result
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
            }) as b_2<Unit>
        }
    }
}

/**
 * Only a d_2 gets its own intercepted(); any other continuation is returned unchanged.
 */
public fun b_2<Any?>.intercepted(): b_2<Any?> =
    (this as? d_2)?.intercepted() ?: this

@Suppress("UNCHECKED_CAST")
private fun <T> b_2<T>.wrapCompletion(): b_2<Any?> =
	when (context) {
		e_2.b -> object : j_2(this as b_2<Any?>) {
			override fun invokeSuspend(result: Any?): Any? {
				s_2.b(result)
				return result
			}
		}
		else -> object : d_2(this as b_2<Any?>, context) {
			override fun invokeSuspend(result: Any?): Any? {
				s_2.b(result)
				return result
			}
		}
	}

public fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: b_2<T>): Any? {
	val wrapped = h_2.a(completion).wrapCompletion()
	@Suppress("UNCHECKED_CAST")
	return (this as Function2<R, b_2<Any?>, Any?>).invoke(receiver, wrapped)
}
