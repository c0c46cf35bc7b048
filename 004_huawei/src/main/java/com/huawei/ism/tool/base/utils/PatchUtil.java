package com.huawei.ism.tool.base.utils;

/**
 * Patch tool util class<br>
 * 
 * 
 */
public final class PatchUtil {

    // rsa public key.
    private static String rsaworkey;

    static {
        // Runs once at class load, so importRSAKey never returns null.
        getRsaPublicKey();
    }

    private static void getRsaPublicKey() {
        StringBuffer publicKeyBuf = new StringBuffer();
        // A base64 X.509 public key that RSAUtils.getPublicKey can read.
        publicKeyBuf.append("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhFZjry7nNXtnCtp6sT2FbpN+RTuU+"
                + "LnzSNawdKXA4zOu23hJ6mQyOsK0A9ZpoHbIBP1XUKyK4Oz4Mgi3NVlp65sMgs7EMU+J1aKDqcZU0"
                + "texULMnahyq/4kdnaCdfNvJZiC1sbapgOxbNffH/C8yR/XEglDSq8TYOGKQ2IVUOfgOxhyFW0vqH"
                + "yy2VIJvKE6rHijOmpjsyLHQGc0VLMZIezYrb+mGaa7a5TGX5E0hLoRaYaYQf+ZmD9Ed0aqyA+psG"
                + "ZlM7oLSZR5xDSLQpetpzHpTSFh5830JmkAfShpW4KceLsUeazgKiWd/i3ojEf141Xq+TlE5PVqjL"
                + "c9qLFTYvQIDAQAB");
        rsaworkey = publicKeyBuf.toString();
    }

    private PatchUtil() {
    }

    /**
     * aes key is no longer provided.
     * 
     * @return always "undefined"
     */
    @Deprecated
    public static String importAESPk() {
        // Kept only for existing callers; no key value comes from this method.
        return "undefined";
    }

    /**
     * get rsa public key.
     * 
     * @return rsa public key
     */
    public static String importRSAKey() {
        return rsaworkey;
    }

}
