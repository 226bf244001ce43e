/*
 * Loads one private key and its certificate chain from a KeyStore by alias, for use by
 * KeyMaterialManager.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public final class KeyMaterial {
    final X509Certificate[] certificateChain;
    final String alias;
    final PrivateKey privateKey;

    public KeyMaterial(KeyStore ks, String aliasIN, String password) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        this.alias = aliasIN;
        // The password must be non-null because toCharArray is called on it.
        this.privateKey = (PrivateKey)ks.getKey(this.alias, password.toCharArray());
        Certificate[] cs = ks.getCertificateChain(this.alias);
        // Each entry is cast one by one, so a chain holding any non-X.509 certificate throws
        // ClassCastException here.
        X509Certificate[] xs = new X509Certificate[cs.length];

        for(int i = 0; i < cs.length; ++i) {
            xs[i] = (X509Certificate)cs[i];
        }

        this.certificateChain = xs;
    }
}
