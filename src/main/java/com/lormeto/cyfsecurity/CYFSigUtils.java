/*
 * Collects hex digests of the signing certificates of an installed package as a list of strings.
 * getSignatureHashes chooses between two PackageManager lookups by comparing the device SDK level
 * with a threshold computed from a seed field. It passes each Signature to hashSignature, which
 * digests the certificate bytes with the algorithm named by digestAlgorithm and turns the result
 * into lowercase hex through toHex. A missing package or an unavailable algorithm yields an empty
 * list rather than an exception.
 */
package com.lormeto.cyfsecurity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class CYFSigUtils {
  /**
   * Algorithm name given to MessageDigest.getInstance, computed once at class load from the high
   * 16 bits of a seed XORed with a constant, so every hash made here uses the same algorithm.
   */
  static String digestAlgorithm = StringDecoder.decodeString("",
        CYFIntegrityChecker.algorithmKeySeed >>> 16 & 0xFFFF ^ 0x9292);

  private static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      String hex = Integer.toHexString(b & 0xFF);
      // Integer.toHexString drops leading zeros, so the byte 0x0A gives "a"; the padding turns it
      // into "0a", which keeps each byte at two characters and the output at twice the digest
      // length.
      if (hex.length() == 1) sb.append('0');
      sb.append(hex);
    }
    return sb.toString();
  }

  public static List<String> getSignatureHashes(Context context, String packageName) {
    List<String> hashes = new ArrayList<>();

    try {
      // Minimum SDK level for SigningInfo is derived at runtime
      if (Build.VERSION.SDK_INT >= (CYFIntegrityChecker.sdkLevelSeed >>> 8 & 0xFF ^ 0x7F)) {
        // GET_SIGNING_CERTIFICATES is the flag that fills signingInfo on this path.
        PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = pkgInfo.signingInfo;

        // Hashes the current signer set when there are several signers; otherwise the history
        // holds the single signer's certificates, so one app can produce more than one hash.
        if (signingInfo.hasMultipleSigners()) {
          // More than one signer
          Signature[] signatures = signingInfo.getApkContentsSigners();
          for (Signature sig : signatures) {
            hashes.add(hashSignature(sig));
          }
        } else {
          // Single signer, including its rotation history
          Signature[] signingHistory = signingInfo.getSigningCertificateHistory();
          for (Signature sig : signingHistory) {
            hashes.add(hashSignature(sig));
          }
        }
      } else {
        // The older path reads the signatures field, which is filled by GET_SIGNATURES.
        @SuppressLint("PackageManagerGetSignatures")
        PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = pkgInfo.signatures;
        for (Signature sig : signatures) {
          hashes.add(hashSignature(sig));
        }
      }

    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      // Return empty list on error
      return new ArrayList<>();
    }

    // Reached only when every lookup and digest succeeded; hashes keep the order in which the
    // signature arrays listed them.
    return hashes;
  }

  /**
   * Gets a new MessageDigest on each call, so no digest state is shared between calls; throws
   * NoSuchAlgorithmException if the runtime lacks digestAlgorithm.
   */
  public static String hashSignature(Signature signature) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
    digest.update(signature.toByteArray());
    return toHex(digest.digest());
  }
}
