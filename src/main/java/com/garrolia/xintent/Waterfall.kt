package com.garrolia.xintent

import kotlin.reflect.KClass

/**
 * A step of a [Waterfall]. The step hands its result on with next(result), which runs the
 * following step (on the calling thread); a step that calls neither next nor end stops the chain
 * there. end(error) stops the chain and runs the onEnd handler, whose preResult is that error and
 * whose isError tells whether one was given. next on the last step also runs the onEnd handler.
 */
open class Flow internal constructor(internal val chain: Chain) {
    internal var input: Any? = null
    internal var arrived = false
    internal var following: Waterfall<*>? = null

    /**
     * The result the previous step passed to next.
     */
    open val preResult: Any? get() = input

    val isError: Boolean get() = chain.isError

    fun next(result: Any? = null) {
        if (chain.ended) return
        if (result != null) synchronized(chain) { chain.results.add(result) }
        following!!.arrive(result)
    }

    fun end(error: Any? = null) = chain.finish(error, error != null)

    /**
     * The latest result of that type that any earlier step passed to next.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getResult(clazz: KClass<T>): T? =
        synchronized(chain) { chain.results.lastOrNull { clazz.isInstance(it) } } as T?

    inline fun <reified T : Any> getResult(): T? = getResult(T::class)

    internal class Chain {
        val results = mutableListOf<Any>()
        var ended = false
        var isError = false
        var endValue: Any? = null
        var endHandler: ((Any?) -> Unit)? = null

        fun finish(value: Any?, error: Boolean) {
            val handler = synchronized(this) {
                if (ended) return
                ended = true
                isError = error
                endValue = value
                endHandler
            }
            handler?.invoke(value)
        }
    }
}

/**
 * Steps run one after another: Waterfall.flow { ... next(value) }.flow { preResult ... }.onEnd { }.
 * The first step runs at once; a step added after the previous one called next runs at once too.
 * A step is a lambda on the flow (this and it are the same flow) or a (Flow, Flow) -> Unit whose
 * two arguments are that same flow. The type argument of flow<R> is the type of the result that
 * step hands on, i.e. of the next step's preResult.
 */
class Waterfall<P> internal constructor(chain: Chain) : Flow(chain) {
    private var step: ((Waterfall<P>) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    override val preResult: P?
        get() = input as P?

    fun flow(step: Waterfall<P>.(Waterfall<out P>) -> Unit): Waterfall<Any?> = then<Any?> { step(it, it) }

    @JvmName("flowTo")
    fun <R> flow(step: Waterfall<P>.(Waterfall<out P>) -> Unit): Waterfall<R> = then<R> { step(it, it) }

    @JvmName("flow2")
    fun flow(step: (Waterfall<P>, Waterfall<P>) -> Unit): Waterfall<Any?> = then<Any?> { step(it, it) }

    @JvmName("flow2To")
    fun <R> flow(step: (Waterfall<P>, Waterfall<P>) -> Unit): Waterfall<R> = then<R> { step(it, it) }

    fun onEnd(handler: Waterfall<P>.(Waterfall<out P>) -> Unit) = setEnd { handler(it, it) }

    @JvmName("onEnd2")
    fun onEnd(handler: (Waterfall<P>, Waterfall<P>) -> Unit) = setEnd { handler(it, it) }

    internal fun arrive(result: Any?) {
        val run = synchronized(chain) {
            input = result
            arrived = true
            step
        }
        when {
            run != null -> run(this)
            chain.endHandler != null -> chain.finish(result, false)
        }
    }

    private fun <R> then(step: (Waterfall<P>) -> Unit): Waterfall<R> {
        val following = Waterfall<R>(chain)
        val run = synchronized(chain) {
            this.following = following
            this.step = step
            arrived && !chain.ended
        }
        if (run) step(this)
        return following
    }

    private fun setEnd(handler: (Waterfall<P>) -> Unit) {
        val onEnd: (Any?) -> Unit = { value -> handler(Waterfall<P>(chain).also { it.input = value }) }
        val state = synchronized(chain) {
            chain.endHandler = onEnd
            when {
                chain.ended -> 1
                arrived && step == null -> 2
                else -> 0
            }
        }
        when (state) {
            1 -> onEnd(chain.endValue)
            2 -> chain.finish(input, false)
        }
    }

    companion object {
        fun flow(step: Waterfall<Any?>.(Waterfall<out Any?>) -> Unit): Waterfall<Any?> = start<Any?, Any?> { step(it, it) }

        @JvmName("flowTo")
        fun <R> flow(step: Waterfall<Any?>.(Waterfall<out Any?>) -> Unit): Waterfall<R> = start<Any?, R> { step(it, it) }

        @JvmName("flow2")
        fun flow(step: (Waterfall<Any?>, Waterfall<Any?>) -> Unit): Waterfall<Any?> = start<Any?, Any?> { step(it, it) }

        @JvmName("flow2To")
        fun <R> flow(step: (Waterfall<Any?>, Waterfall<Any?>) -> Unit): Waterfall<R> = start<Any?, R> { step(it, it) }

        @JvmName("flow2FromTo")
        fun <P, R> flow(step: (Waterfall<P>, Waterfall<P>) -> Unit): Waterfall<R> = start<P, R> { step(it, it) }

        private fun <P, R> start(step: (Waterfall<P>) -> Unit): Waterfall<R> {
            val first = Waterfall<P>(Chain())
            first.arrived = true
            return first.then(step)
        }
    }
}
