package nl.syvemex.passenger.core.planning;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for extracting the app's signing certificate hash.
 */
public abstract class PackageSignatures {
    /**
     * Returns the encoded SHA-1 hash of the package's first signing
     * certificate, or null if the package cannot be found or has no
     * signature.
     */
    public static String getSignatureHash(PackageManager pm, String packageName) {
        try {
            // A missing package is caught below and gives null.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer is hashed; any further certificates are ignored.
            if (info != null && info.signatures != null && info.signatures.length != 0) {
                Signature signature = info.signatures[0];
                if (signature != null) {
                    return hashSignature(signature);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    private static String hashSignature(Signature signature) {
        byte[] sigBytes = signature.toByteArray();
        try {
            // SHA-1 always gives a 20-byte digest, which is then encoded to text for the
            // X-Android-Cert header.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(sigBytes);
            return BaseEncoding.base16().upperCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
