/*
 * Decides whether a server's X.509 chain is accepted for TLS: it optionally checks every
 * certificate's validity dates, then passes the chain to the platform's default trust manager,
 * whose result is final. The date flag is fixed at construction. Client chains pass without
 * checks.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.net.util.NetConstants;

public final class CertificateTrustManager implements X509TrustManager {
    private final boolean validateDates;

    public CertificateTrustManager(boolean validateDatesIN) {
        this.validateDates = validateDatesIN;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // When the flag is on, checkValidity throws for any certificate outside its validity
        // window at the current time, so the chain is rejected before the trust-store check runs.
        if(this.validateDates) {
            X509Certificate[] certificates = chain;
            int count = chain.length;

            for(int i = 0; i < count; ++i) {
                X509Certificate cert = certificates[i];
                cert.checkValidity();
            }
        }

        // The chain and its signatures must also lead to an authority the platform trusts.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Lookup failures are rethrown as CertificateException, the only checked type this
            // method declares.
            throw new CertificateException(e);
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return NetConstants.EMPTY_X509_CERTIFICATE_ARRAY;
    }
}
