/*
 * Key manager that serves a single KeyMaterial for the client side of TLS. Every client query
 * returns the same alias, chain and key whatever types, issuers or alias are asked for. Server
 * queries return null, so no server identity is offered.
 */
package unnamed;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedKeyManager;

public final class KeyMaterialManager extends X509ExtendedKeyManager {
    private final KeyMaterial k;

    public KeyMaterialManager(KeyMaterial kIN) {
        this.k = kIN;
    }

    public final String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
        // The key types and accepted issuers sent by the peer are not checked.
        return this.k.alias;
    }

    public final X509Certificate[] getCertificateChain(String alias) {
        return this.k.certificateChain;
    }

    public final String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{this.k.alias};
    }

    public final PrivateKey getPrivateKey(String alias) {
        return this.k.privateKey;
    }

    public final String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    public final String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }
}
