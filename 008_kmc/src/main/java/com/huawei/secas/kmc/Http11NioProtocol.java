/*
 * Tomcat NIO connector protocol that works only when SSL is on. It reads the keystore and
 * truststore passwords from its configuration as cipher text, decrypts them through KSPass, and
 * stores the plain values back before the parent's init runs.
 */
package com.huawei.secas.kmc;

import com.huawei.secas.framework.AppRuntimeException;

/**
 * NIO http protocol
 *
 */
public class Http11NioProtocol extends org.apache.coyote.http11.Http11NioProtocol {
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
        // A missing keystore password is fatal, while the truststore password below is optional:
        // if it is null or empty it is left untouched.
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

        super.init();
    }
}
