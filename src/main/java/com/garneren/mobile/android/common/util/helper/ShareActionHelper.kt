package com.garneren.mobile.android.common.util.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.garneren.mobile.android.common.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ShareActionHelper {

	/**
	 * Get private shared image directory, creating it if needed
	 *
	 * @param ctx Context
	 * @return File
	 */
	private fun getSharedImageDirectory(ctx: Context): File {
		// mkdirs() returns false when the directory already exists. getUriForFile throws unless
		// this directory is among the provider's configured paths.
		return File(ctx.filesDir, "shared_image").apply { mkdirs() }
	}

	/**
	 * Create Boarding pass picture intent
	 *
	 * @param context Context
	 * @param byteArray Picture generated from boarding pass
	 * @param applicationId Authority of the file provider
	 * @return Intent?
	 */
	suspend fun shareBoardingPass(context: Context, byteArray: ByteArray?, applicationId: String): Intent? = withContext(Dispatchers.IO) {
		// Any failure yields null after logging: null bytes, undecodable data (decodeByteArray
		// returns null), or a rejected file.
		try {
			// check the image reference
			val image = byteArray ?: throw Exception()

			// create shared directory to prepare the file to share
			val directory = getSharedImageDirectory(context)

			// create the output stream where the image should be written
			val file = File(directory, "boarding_pass_image.png")
			// The file name is fixed, so each share overwrites the previous image.
			FileOutputStream(file).use { fOut ->
				val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
				// PNG is lossless, and Bitmap.compress ignores the quality value for it.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
				fOut.flush()
			}

			// get content uri using provider
			val bmpUri = FileProvider.getUriForFile(context, applicationId, file)
			// The read grant is added to the chooser so the receiving app can open the content
			// URI.
			val shareIntent: Intent = Intent().apply {
				action = Intent.ACTION_SEND
				putExtra(Intent.EXTRA_STREAM, bmpUri)
				type = "image/png"
			}

			// automatically add read flag into the returning chooser intent
			Intent.createChooser(shareIntent, null)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) ?: throw Exception()
		} catch (e: Exception) {
			Log.logException(this@ShareActionHelper::class.java, e)
			null
		}
	}

	/**
	 * Write the Base64 encoded PDF of the vouchers to a file and create the intent to share it
	 *
	 * @param activity Activity
	 * @param pdfBase64 Base64 encoded PDF content
	 * @param applicationId Authority of the file provider
	 * @return Intent?
	 */
	suspend fun createFnBVoucherFileIntent(activity: Activity, pdfBase64: String, applicationId: String): Intent? = withContext(Dispatchers.IO) {
		try {
			val directory = getSharedImageDirectory(activity)
			val file = File(directory, "food_and_beverage_vouchers.pdf")
			FileOutputStream(file).use { fOut ->
				// Flag 0 is Base64.DEFAULT. Malformed input throws and lands in the catch.
				val pdfAsBytes: ByteArray = Base64.decode(pdfBase64, 0)
				fOut.write(pdfAsBytes)
				fOut.flush()
			}
			val bmpUri = FileProvider.getUriForFile(activity, applicationId, file)
			// The file name is fixed, so each call replaces the previous PDF.
			ShareCompat.IntentBuilder.from(activity)
				.setType("application/pdf")
				.addStream(bmpUri)
				.intent
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		} catch (e: Exception) {
			// Only a fixed message is recorded, not the caught exception.
			FirebaseCrashlytics.getInstance().recordException(RuntimeException("Creation of PDF for Food and Beverage Vouchers failed"))
			null
		}
	}
}
