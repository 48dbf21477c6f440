package com.belritra.datacapture.id.internal.module.isomdl

import android.os.Handler
import androidx.annotation.BinderThread
import androidx.annotation.WorkerThread
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleError
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import java.io.ByteArrayOutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Base class for ISO MDL BLE chunk handling and write queue
 */
@Suppress("TooManyFunctions")
internal abstract class IsoMdlBleReader(
    private val handler: Handler,
    protected val listener: NativeIsoMdlBleListener
) {
    /**
     * Created lazily on the first chunk of a message and reset to null once the last chunk
     * arrives, so each message starts from an empty buffer.
     */
    private var receiveBuffer: ByteArrayOutputStream? = null
    /**
     * 23 bytes is the default BLE ATT MTU until updateMtu reports a negotiated value.
     */
    private var mtu = 23

    // Queue used to synchronize the invocation of the connection with the writing process.
    internal val writeResults = ArrayBlockingQueue<WriteResult>(1)

    /**
     * Handles an incoming data chunk from the peripheral, waiting for more messages in case of a partial one
     */
    @WorkerThread
    private fun handleReceivedChunk(data: ByteArray) {
        listener.sendJourneyStepPair(
            stepName = "receive_chunk",
            "size" to data.size
        )
        // An empty chunk has no flag byte; it is dropped and any partial message stays buffered.
        if (data.isEmpty()) return

        // Byte 0 is the "more" flag: zero marks the last chunk, any other value means more chunks
        // follow.
        val moreFlag = data[0]
        val chunkPayload = data.copyOfRange(1, data.size)

        if (receiveBuffer == null) {
            receiveBuffer = ByteArrayOutputStream()
        }

        val buffer = receiveBuffer!!
        buffer.write(chunkPayload)

        if (moreFlag.toInt() == 0) {
            // Last chunk received, full message is complete
            listener.onDataReceived(buffer.toByteArray())
            receiveBuffer = null
        }
    }

    /**
     * Splits the data into chunks according to the required format and MTU
     */
    @WorkerThread
    private fun splitIntoChunks(data: ByteArray): List<ByteArray> {
        if (data.isEmpty()) {
            return emptyList()
        }

        // With the default MTU of 23, each chunk carries 17 payload bytes plus 1 flag byte. A
        // 40-byte message becomes chunks of 18, 18 and 7 bytes. mtu must exceed 6, because chunked
        // throws for a size of zero or less.
        val maxPayloadSize = mtu - 6
        val chunked = data
            .asList()
            .chunked(maxPayloadSize)

        val numberOfChunks = chunked.size
        return chunked.mapIndexed { index, chunk ->
            val more = if (index == numberOfChunks - 1) {
                0.toByte() // more = 0 for last chunk
            } else {
                1.toByte() // more = 1 for others
            }
            byteArrayOf(more) + chunk.toByteArray()
        }
    }

    /**
     * The handling of the received message must happen in a worker thread.
     * The messages can then be coming in different chunks. Therfore the
     * [handleReceivedChunk] function must run single-threaded, so that the
     * messages come and are processed in order.
     */
    @BinderThread
    internal fun onValueReceived(value: ByteArray) {
        // Posting to the single handler keeps chunks in arrival order and serializes them with the
        // write loop.
        handler.post { handleReceivedChunk(value) }
    }

    /**
     * Sends the data to a GATT peripheral (in chunks, if needed). All writing happens
     * in the given worker [handler] to ensure that the order of the messages won't change.
     */
    @DataCaptureContextThread
    fun sendMessage(data: ByteArray) {
        // The whole chunk loop is one handler task, so chunks received meanwhile are handled only
        // after this message is fully sent or aborted.
        handler.post {
            val chunks = splitIntoChunks(data)
            for (chunk in chunks) {
                listener.sendJourneyStepPair(
                    stepName = "send_chunk",
                    "size" to chunk.size
                )
                // Drop any result left over from an earlier aborted write before writing this chunk.
                writeResults.clear()
                // A refused write aborts the remaining chunks of this message.
                if (!writeChunk(chunk)) {
                    listener.sendError(
                        error = NativeIsoMdlBleError.WRITE_FAILED,
                        details = "sendChunk failed"
                    )
                    listener.onError(NativeIsoMdlBleError.WRITE_FAILED)
                    break
                }

                // A proper implementation would throttle the write process to the actual time
                // needed to write a chunk, but implementing this in a robust way is quite
                // tricky (for example in some case we will never receive any value, if the
                // characteristic is missing for example, in other cases we can receive an
                // error, so the timeout will never occur). For this reason, the system performs
                // a busy waiting of maximum 5 seconds, but only to spot such cases, we can expect
                // to be woken up way before the 5 seconds have elapsed. This mechanism should
                // recover properly from errors, but it will only be efficiently implemented
                // if a fully async approach (e.g. using coroutines) is in place.
                val result = writeResults.poll(Timeout.value, Timeout.unit)
                // Null means no write result arrived within 5 seconds. Each chunk waits for
                // exactly one result before the next is written.
                if (result == null || result is WriteResult.Failure) {
                    listener.sendError(
                        error = NativeIsoMdlBleError.WRITE_FAILED,
                        details = "Write result polling failed"
                    )
                    listener.onError(NativeIsoMdlBleError.WRITE_FAILED)
                    break
                }
            }
        }
    }

    internal fun updateMtu(mtu: Int) {
        this.mtu = mtu
            .coerceAtMost(Mtu.maxSize)

        // This compares the requested value, not the clamped field.
        if (mtu > Mtu.maxSize) {
            SdcLog.warn(
                "Requested MTU (${this.mtu}) exceeds maximum allowed size (${Mtu.maxSize}). " +
                    "Using ${Mtu.maxSize} instead."
            )
        }
    }

    /**
     * Connects to the reader by initializing the required resources.
     * The actual work of connecting must be done by an implementation of [openConnection].
     */
    @DataCaptureContextThread
    fun connect() {
        handler.post {
            try {
                // Only ConnectionException is caught. On failure, closeConnection releases
                // whatever was partly opened before the error is reported.
                openConnection()
                listener.onConnected()
            } catch (e: ConnectionException) {
                SdcLog.debug("Connection failed: $e")
                closeConnection()
                listener.sendError(NativeIsoMdlBleError.CONNECTION_FAILED, e.toString())
                listener.onError(NativeIsoMdlBleError.CONNECTION_FAILED)
            }
        }
    }

    /**
     * Disconnects from the reader freeing up all the resources previously acquired.
     * The actual work of disconnecting must be done by an implementation of [closeConnection].
     */
    @DataCaptureContextThread
    fun disconnect() {
        handler.post {
            // onDisconnected is always reported after closeConnection returns.
            closeConnection()
            listener.onDisconnected()
        }
    }

    /**
     * Hook to open the connection to the reader
     */
    @WorkerThread
    protected abstract fun openConnection()

    /**
     * Hook to close the connection to the reader
     */
    @WorkerThread
    protected abstract fun closeConnection()

    /**
     * Hook to write to the reader a chunk that is guaranteed to be properly formatted and
     * smaller than the MTU
     */
    @WorkerThread
    protected abstract fun writeChunk(chunk: ByteArray): Boolean

    /**
     * Values offered to writeResults to wake the write loop, one per written chunk.
     */
    internal sealed class WriteResult {
        data object Success : WriteResult()
        data object Failure : WriteResult()
    }

    // Note:
    // all the following constants are unique names or syntatic sugar to avoid having long
    // definitions by default, not really useful outside this class
    companion object {
        object Chunk

        object ConnectionStatusSignal

        /**
         * Upper bound on the wait for each chunk's write result.
         */
        object Timeout {
            const val value = 5L
            val unit = TimeUnit.SECONDS
        }

        object Mtu {
            const val maxSize = 517
        }

        object Descriptors {
            /**
             * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902).
             */
            val clientConfigUuid = "00002902-0000-1000-8000-00805F9B34FB".toUuid()
        }

        object MDocServiceCharacteristics {
            val stateUuid = "00000001-A123-48CE-896B-4C76973373E6".toUuid()
            val client2ServerUuid = "00000002-A123-48CE-896B-4C76973373E6".toUuid()
            val server2ClientUuid = "00000003-A123-48CE-896B-4C76973373E6".toUuid()
        }

        object MDocReaderServiceCharacteristics {
            val stateUuid = "00000005-A123-48CE-896B-4C76973373E6".toUuid()
            val client2ServerUuid = "00000006-A123-48CE-896B-4C76973373E6".toUuid()
            val server2ClientUuid = "00000007-A123-48CE-896B-4C76973373E6".toUuid()
            val identUuid = "00000008-A123-48CE-896B-4C76973373E6".toUuid()
        }
    }

    /**
     * Every subclass is reported as CONNECTION_FAILED by connect.
     */
    internal open class ConnectionException(message: String = "") :
        Exception(message)

    protected class BluetoothDisabledException : ConnectionException()
    internal class DisconnectedException : ConnectionException()
    protected class ConnectionTimeoutException : ConnectionException()
}
