/*
 * Same flow as the NIO protocol beside it: on init with SSL enabled, the cipher-text keystore
 * password (required) and truststore password (only if non-empty) are replaced by their KSPass
 * decryptions, then the parent initializes.
 */
package com.huawei.secas.kmc;

import com.huawei.secas.framework.AppRuntimeException;

/**
 * NIO http protocol for tomcat
 *
 */
public class Http11Protocol extends org.apache.coyote.http11.Http11NioProtocol {

    /**
     * init this class with decrpyt keystorePass
     *
     * @exception Exception
     *                Exception
     */
    @Override
    public void init() throws Exception {

        if (!isSSLEnabled()) {
            super.init();
            return;
        }

        String keystorePassCipher = this.getKeystorePass();
        if (null == keystorePassCipher) {
            throw new AppRuntimeException("keystorePass should not be null");
        }

        String keystorePassPlain = new KSPass().decrypt(keystorePassCipher);

        this.setKeystorePass(keystorePassPlain);

        String trustStorePassCipher = this.getTruststorePass();
        if (null != trustStorePassCipher && !trustStorePassCipher.isEmpty()) {
            String trustStorePassPlain = new KSPass().decrypt(trustStorePassCipher);
            this.setTruststorePass(trustStorePassPlain);
        }

        // Runs last so the parent's initialization sees the decrypted passwords; without SSL it
        // runs at once with nothing decrypted.
        super.init();
    }
}
