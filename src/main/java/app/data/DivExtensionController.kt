/*
 * A tagged holder where the kind number decides what target holds and which methods apply. Kind 2
 * is a list of extension handlers that the notify methods call on bind and unbind. Kind 0 is a
 * lazy value that get() resolves. Kind 5 is a character reader that read() uses. Each method casts
 * target to the type its kind expects, so a call that does not fit the kind fails with
 * ClassCastException.
 */
package app.data

import android.content.Context
import android.content.IntentFilter
import android.os.Process
import android.view.View
import androidx.camera.core.impl.z
import appupdate.InstanceProvider
import com.google.android.play.core.appupdate.h_2
import div.DivView
import expressions.ExpressionResolver
import extensions.DivExtensionHandler
import inject.Provider
import json.StreamCharReader
import model.DivBase
import providers.Factory
import java.io.InputStream

/**
 * Holds a value whose meaning depends on [kind]: a list of extension handlers, a lazy value,
 * a stream reader or a plain provided instance.
 */
@Suppress("UNCHECKED_CAST")
class DivExtensionController(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Provider, InstanceProvider, Factory {

    /**
     * Kind 2 with an empty mutable list; the primary constructor is the way to supply a filled
     * list.
     */
    constructor() : this(ArrayList<DivExtensionHandler>(), 2)

    /**
     * Kind 0: init is wrapped in lazy, so it runs at most once, on the first get(), and later
     * calls return the cached result.
     */
    constructor(init: () -> Any?) : this(lazy(init), 0)

    /**
     * Kind 5: a UTF-8 character reader over the stream, used by read().
     */
    constructor(stream: InputStream) : this(StreamCharReader(stream, Charsets.UTF_8), 5)

    fun notifyBeforeBind(
        divView: DivView?,
        resolver: ExpressionResolver?,
        view: View,
        div: DivBase,
    ) {
        // Returns early, before the cast and loop, when the div declares no extensions or no
        // handlers are registered.
        if (!hasExtensions(div)) return

        (target as List<DivExtensionHandler>).forEach { extension ->
            if (extension.matches(div)) {
                // Only handlers whose matches() accepts this div are called, in list order; the
                // same filter applies in notifyBind and notifyUnbind.
                extension.beforeBindView(divView, resolver, view, div)
            }
        }
    }

    fun notifyBind(
        divView: DivView?,
        resolver: ExpressionResolver,
        view: View,
        div: DivBase,
    ) {
        if (!hasExtensions(div)) return

        (target as List<DivExtensionHandler>).forEach { extension ->
            if (extension.matches(div)) {
                extension.bindView(divView, resolver, view, div)
            }
        }
    }

    fun notifyUnbind(
        divView: DivView,
        resolver: ExpressionResolver?,
        view: View,
        div: DivBase,
    ) {
        if (!hasExtensions(div)) return

        (target as List<DivExtensionHandler>).forEach { extension ->
            if (extension.matches(div)) {
                extension.unbindView(divView, resolver, view, div)
            }
        }
    }

    /**
     * True only when the div lists at least one extension, with null counting as none, and at
     * least one handler is registered.
     */
    fun hasExtensions(div: DivBase): Boolean {
        return !div.extensions().isNullOrEmpty() && (target as List<DivExtensionHandler>).isNotEmpty()
    }

    fun read(buffer: CharArray, offset: Int, count: Int): Int {
        return (target as StreamCharReader).read(buffer, offset, count)
    }

    override fun get(): Any? {
        return when (kind) {
            // Kind 0 forces the lazy value; every other kind returns target itself, e.g. the
            // handler list for kind 2.
            0 -> (target as Lazy<*>).value
            else -> target
        }
    }

    override fun provide(): Any? {
        // Throws NullPointerException if the nested context is null, which keeps the non-null
        // @Provides contract; otherwise the registry built below is returned.
        val context = (target as h_2).c.c as Context?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        z.a("UID: [", Process.myUid(), "]  PID: [", Process.myPid(), "] ") + "AppUpdateListenerRegistry"
        IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val registry = com.google.android.play.core.appupdate.f()
        HashSet<Any?>()
        context.applicationContext
        return registry
    }
}
