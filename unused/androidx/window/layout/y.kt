/*
 * Converts callback delivery into a cold Flow. Each collection gets its own channel and callback,
 * calls c.b with the activity, an executor that runs tasks on the calling thread, and the
 * callback, then emits whatever arrives.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

public class y(
    private val b: c0,
    private val c: v
) : w {
    override fun b(activity: Activity): Flow<a0> = flow {
        // With DROP_OLDEST, trySend never fails; a burst beyond ten values discards the oldest.
        val channel = Channel<a0>(capacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val backendCallback = Consumer<a0> { layoutInfo ->
            channel.trySend(layoutInfo)
        }
        c.b(activity, Runnable::run, backendCallback)
        try {
            for (layoutInfo in channel) {
                emit(layoutInfo)
            }
        } finally {
            // The channel is never closed, so this runs only when collection is cancelled or
            // fails, passing the same callback instance to c.a.
            c.a(backendCallback)
        }
    }
}
