package unnamed;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.net.util.NetConstants;

public final class CertificateTrustManager implements X509TrustManager {
    private final boolean validateDates;

    public CertificateTrustManager(boolean validateDatesIN) {
        this.validateDates = validateDatesIN;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateExpiredException, CertificateNotYetValidException {
        if(this.validateDates) {
            X509Certificate[] certificates = chain;
            int count = chain.length;

            for(int i = 0; i < count; ++i) {
                X509Certificate cert = certificates[i];
                cert.checkValidity();
            }
        }

    }

    public final X509Certificate[] getAcceptedIssuers() {
        return NetConstants.EMPTY_X509_CERTIFICATE_ARRAY;
    }
}
