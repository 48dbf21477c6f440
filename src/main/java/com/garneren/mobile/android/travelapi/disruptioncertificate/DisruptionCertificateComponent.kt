/*
 * Exposes two suspend operations on the disruption certificate API: a lookup that queries the
 * internal service and maps the response into model objects, and a download that saves a
 * certificate's href content to a local file. Both use one service instance, which also supplies
 * the download's request headers.
 */
package com.garneren.mobile.android.travelapi.disruptioncertificate

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.disruptioncertificate.internal.service.DisruptionCertificateApiService
import com.garneren.mobile.android.travelapi.disruptioncertificate.internal.util.toDisruptionCertificates
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificate
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisruptionCertificateComponent(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider
) {
    /**
     * Built once per component, so lookups and downloads share the same configuration and
     * authorization.
     */
    private val apiService: DisruptionCertificateApiService = DisruptionCertificateApiService(
        travelApiConfigProvider,
        travelAuthorizationProvider
    )

    suspend fun downloadDisruptionCertificate(
        certificate: DisruptionCertificate,
        fileDir: File,
        fileName: String
    ): File = withContext(Dispatchers.IO) {
        val url = URL(certificate.href)
        val conn = url.openConnection()
        // Headers are copied before connect() below, because a URLConnection rejects request
        // properties once it is connected.
        val headers = apiService.buildHeaders()
        for ((key, value) in headers) {
            conn.setRequestProperty(key, value)
        }
        conn.connect()
        // Creates the directory and any missing parents before writing; FileOutputStream then
        // replaces any existing file with the same name.
        fileDir.mkdirs()
        val input: InputStream = BufferedInputStream(conn.inputStream)
        val file = File(fileDir, fileName)

        input.use {
            val output: OutputStream = FileOutputStream(file)
            output.use {
                val data = ByteArray(1024)
                var count: Int
                // Copies in 1024-byte chunks until read returns -1 at end of stream; the use
                // blocks close both streams even if a read or write throws.
                while ((input.read(data).also { count = it }) > 0) {
                    output.write(data, 0, count)
                }

                output.flush()
            }
        }

        file
    }


    /**
     * Passes the query arguments through unchanged and converts the service response into
     * DisruptionCertificate values.
     */
    suspend fun getDisruptionCertificate(
        booking: String,
        lastname: String,
        certificateId: String,
        disruptionId: String,
        disruptionType: String,
        tripId: String
    ): List<DisruptionCertificate> =
        apiService.fetchDisruptionCertificate(
            booking,
            lastname,
            certificateId,
            disruptionId,
            disruptionType,
            tripId
        ).toDisruptionCertificates()


}
