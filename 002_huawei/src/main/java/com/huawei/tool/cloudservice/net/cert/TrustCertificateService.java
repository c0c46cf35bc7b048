/*
 * Builds, once per class load, an in-memory JKS trust store from the certificate files in
 * config/cloudservice/https/ under the class-path root. The private constructor runs three steps
 * in order: register the extension list, parse and check each file into the shared trustedCerts
 * set, then copy that set into trustKeyStore, which getInstance().getTrustKeyStore() hands out.
 * INSTANCE is declared after the static collections and the null key-store initializer, so those
 * fields are already set when the constructor runs; moving it above them would leave the sets null
 * and reset the built store to null afterwards.
 */
package com.huawei.tool.cloudservice.net.cert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载信任证书并生成信任密钥库
 * 
 */
public final class TrustCertificateService
{
    /* 打印日志对象LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(TrustCertificateService.class);

    /* 信任证书集合 */
    private static Set<X509Certificate> trustedCerts = new HashSet<X509Certificate>();

    /* 第三方证书文件格式 */
    private static List<String> supportCerts = new ArrayList<String>();

    /* 信任证书密钥库 */
    private static KeyStore trustKeyStore = null;

    /*单例*/
    private static final TrustCertificateService INSTANCE = new TrustCertificateService();

    /* 证书所在的目录路径 */
    private static final String CERT_PATH = "config/cloudservice/https/";
    
    /* 构造函数 */
    private TrustCertificateService()
    {
        initSupportCerts();
        
        loadTrustCerts(); 
        
        initKeyStore();
    }
    
    private void initSupportCerts()
    {
        supportCerts.add("pem");
        supportCerts.add("cer");
        supportCerts.add("crt");
        supportCerts.add("der");
        supportCerts.add("p7b");
    }
    
    private void loadTrustCerts()
    {
        String path = "";
        try
        {
            // Resolves the class-path root as a file-system path; if the URI conversion fails,
            // path stays empty and the directory is taken relative to the working directory.
            path = TrustCertificateService.class.getClassLoader().getResource("").toURI().getPath();
        }
        catch (URISyntaxException e)
        {
            LOGGER.error("loadTrustCerts error", e);
        }
        // 证书目录
        File file = new File(path + CERT_PATH);

        // 列出指定目录下的所有文件，目录不存在时返回null
        File[] certs = file.listFiles();
        InputStream input;
        if (certs != null && certs.length > 0)
        {
            // 循环加载目录下的每个证书文件
            for (int i = 0; i < certs.length; ++i)
            {
                // Files are found by listing the directory on disk but reopened through the class
                // loader by name, so each must also be reachable as a class-path resource under
                // CERT_PATH.
                input = TrustCertificateService.class.getClassLoader().getResourceAsStream(CERT_PATH + certs[i].getName());
                loadCert(input);
            }
        }
    }
    
    private void loadCert(InputStream certItem)
    {
        try
        {
            // A certificate is kept only if it parses as X.509, is inside its validity dates now,
            // verifies against its own public key (so only self-signed certificates pass) and
            // passes CertificateValidator.checkExtensions; any caught exception just logs and
            // skips this file.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate x509Cert = (X509Certificate)certificateFactory.generateCertificate(certItem);
            x509Cert.checkValidity();
            x509Cert.verify(x509Cert.getPublicKey());
            CertificateValidator.checkExtensions(x509Cert);
            
            trustedCerts.add(x509Cert);
        }
        catch (InvalidKeyException e)
        {
            LOGGER.error("loadCert InvalidKeyException error.");
        }
        catch (NoSuchAlgorithmException e)
        {
            LOGGER.error("loadCert NoSuchAlgorithmException error.");
        }
        catch (NoSuchProviderException e)
        {
            LOGGER.error("loadCert NoSuchProviderException error.");
        }
        catch (SignatureException e)
        {
            LOGGER.error("loadCert SignatureException error.");
        }
        catch (CertificateException e)
        {
            LOGGER.error("loadCert CertificateException error." + e.toString());
        }
        finally
        {
            // The stream opened by loadTrustCerts is closed here whether or not loading succeeded.
            if(null != certItem)
            {
                try
                {
                    certItem.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close certFile error");
                }          
            }
        }
    }
    
    private void initKeyStore()
    {
        try
        {
            trustKeyStore = KeyStore.getInstance("JKS");
            // Loading with a null stream creates an empty store, which KeyStore requires before
            // entries can be set.
            trustKeyStore.load(null, null);
            int count = 1;
            for (Certificate certificate : trustedCerts)
            {
                // Aliases run TurstCer1, TurstCer2 and so on in HashSet iteration order, so an
                // alias number is not tied to the order of the files.
                trustKeyStore.setCertificateEntry("TurstCer" + (count++), certificate);
            }
        }
        catch (Exception e)
        {
            // If getInstance itself threw, trustKeyStore stays null and getTrustKeyStore returns
            // null.
            LOGGER.error("initKeyStore by trustedCerts error.", e);
        }
    }
    
    public KeyStore getTrustKeyStore()
    {
        return trustKeyStore;
    }

    public static TrustCertificateService getInstance()
    {
            return INSTANCE;
    }

}
