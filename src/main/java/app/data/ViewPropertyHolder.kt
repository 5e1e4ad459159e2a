/*
 * A two-slot holder whose slots mean different things depending on which members are used. As a
 * variable controller, first is a delegate controller and second holds local variables, which are
 * checked first. As a property delegate, first is the stored value and second is an optional
 * transform, and a change of value requests layout. As a factory, both slots are providers, for a
 * context and a context factory. Each method casts its slots, so the constructor used must match
 * the role.
 */
package app.data

import android.content.Context
import android.view.View
import callbacks.VariableCallback
import disposables.Disposable
import inject.Provider
import lookup.ValueProvider
import observers.VariablesObserver
import providers.Factory
import storage.AppStorage
import transport.BackendRegistry
import transport.ContextFactory
import values.Variable
import variables.LocalVariables
import variables.VariableController
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class ViewPropertyHolder(
    @JvmField var first: Any?,
    @JvmField val second: Any?,
) : VariableController, Factory, ValueProvider {

    constructor() : this("Vungle", "7.4.1")

    constructor(flags: Int) : this(1, 1)

    /**
     * A delegate controller plus local variables; the cast to Any only selects the primary
     * constructor.
     */
    constructor(delegate: VariableController, localVariables: LocalVariables?) : this(delegate as Any, localVariables)

    constructor(context: Context) : this(context, AppStorage(context))

    override fun getVariable(name: String): Variable? {
        val local = second as LocalVariables
        // The request observer is told about every name looked up, even one that the local map
        // holds.
        local.requestObserver.invoke(name)
        val value = local.values[name]
        // Local values take priority; the delegate is asked only when the name is missing locally.
        return value ?: (first as VariableController).getVariable(name)
    }

    override fun addCallback(callback: VariableCallback) {
        (first as VariableController).addCallback(callback)
    }

    override fun subscribe(
        names: List<String>,
        observer: VariablesObserver,
    ): Disposable {
        return (first as VariableController).subscribe(names, observer)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return first
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val view = thisRef as View
        var newValue = value
        // An optional transform may replace the assigned value.
        val transform = second as ((Any?) -> Any?)?
        if (transform != null) {
            // A null result from the transform keeps the original value instead of storing null.
            val transformed = transform.invoke(newValue)
            if (transformed != null) {
                newValue = transformed
            }
        }
        // Layout is requested only when the value changes by equals, so assigning an equal value
        // does not trigger a relayout.
        if (first != newValue) {
            first = newValue
            view.requestLayout()
        }
    }

    override fun get(): Any? {
        val context = (first as Provider).get() as Context
        val contextFactory = (second as Provider).get()
        return BackendRegistry(context, contextFactory as ContextFactory)
    }

    override fun get(name: String): Any? {
        // Null when the variable is found neither locally nor in the delegate.
        return getVariable(name)?.getValue()
    }
}
