/*
 * Imports inspection packages through the import channel, each test in a fresh program on its own
 * temporary root, where the trusted key file and the database live. `runInFreshProgram` prepares
 * the tomcat and data folders, points catalina.home at them for the run and clears it afterwards.
 * Each job class opens its own context from applicationContext.xml, seeds the products and a
 * response, calls `importInspectionPackageHCS` and checks the answer's desc and the packages
 * stored. `InProgram` also writes an RSA key into key/KEYS and signs files with detached
 * signatures, covering the verified, tampered, unsigned, same-version, broken-zip and audited
 * cases.
 */
package com.huawei.importinspectionpackage.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.importinspectionpackage.action.ImportInspectionPackageAction;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.tool.FreshProgram;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.service.ProductService;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.struts2.ServletActionContext;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * importInspectionPackage's own path (AbstractImportChannel over the Spring context of applicationContext.xml
 * and a fresh database), with the class root, and so key/KEYS, in a temporary folder: a package signed by the key
 * added to KEYS is imported; tampered or unsigned, it is refused with the code's reason (the action audits the refusal
 * as a failure), and so is the same version again inside a signed bundle, and a package that cannot be decompressed.
 */
class SignedPackageImportTest {
    /**
     * The file name handed to the import; its number part is the same string as the
     * package.version that `packageZip` writes.
     */
    private static final String NAME = "FusionCare_Inspect_SignTest_202601010000.zip";

    /**
     * Name under which a bundle of packages is imported.
     */
    private static final String BUNDLE = "FusionCare_Inspect_All_202601010000.zip";

    @TempDir
    Path root;

    @Test
    void aPackageSignedByATrustedKeyIsImportedAndATamperedUnsignedOrUndecompressableOneIsRefused() throws Exception {
        runInFreshProgram(InProgram.class);
    }

    @Test
    void aSinglePackageUploadedWithSignatureCheckingOffAndNoSignatureIsImported() throws Exception {
        runInFreshProgram(UnsignedInProgram.class);
    }

    @Test
    void aBundleWhosePackageFailsStillImportsItsOtherPackage() throws Exception {
        runInFreshProgram(BundleInProgram.class);
    }

    private void runInFreshProgram(Class<? extends Consumer<Path>> job) throws Exception {
        Files.createDirectories(root.resolve("tomcat"));
        Files.createDirectories(root.resolve("data"));
        // Points the program's home at the temporary tomcat folder for this run only; `finally`
        // clears it even when the job fails.
        System.setProperty("catalina.home", root.resolve("tomcat").toString());
        try {
            FreshProgram.run(root, job);
        } finally {
            System.clearProperty("catalina.home");
        }
    }

    /**
     * The products ProductInit seeds on a fresh database, and a response for the import's answer.
     */
    static void seedProductsAndAResponse() throws Exception {
        // A new action context and a response whose writer discards the import's answer. Every
        // other response method answers null.
        ActionContext.setContext(new ActionContext(new HashMap<>()));
        ServletActionContext.setResponse((HttpServletResponse) Proxy.newProxyInstance(
            SignedPackageImportTest.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
            (proxy, method, args) -> method.getName().equals("getWriter") ? new PrintWriter(new StringWriter())
                : null));
        // The products are loaded from product_info.properties on the class path and added, as on
        // a fresh database, before any package is imported.
        Properties products = new Properties();
        products.load(SignedPackageImportTest.class.getResourceAsStream("/product_info.properties"));
        ((ProductService) ContextUtils.getBean("productService")).addProduct(products);
    }

    /**
     * A single package, as the start imports one: signature checking off and no signature file.
     */
    public static class UnsignedInProgram implements Consumer<Path> {
        @Override
        public void accept(Path root) {
            // The context is closed when the job ends, before the fresh program goes away.
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                seedProductsAndAResponse();
                File zip = InProgram.packageZip(root.resolve("upload.zip").toFile());
                // Signature checking is off and no signature file is passed, so the unsigned
                // package imports.
                assertEquals("success", AbstractImportChannel.importInspectionPackageHCS(NAME, zip, false, null, false)
                    .getDesc());
                // Exactly one package is stored.
                assertEquals(1, ((V1BaseChannelImpl) ContextUtils.getBean("v1BaseChannel")).queryInspectionPackage()
                    .size());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A bundle of two packages, one whose package.ini names another version than its file: the other is imported
     * whichever of them comes first.
     */
    public static class BundleInProgram implements Consumer<Path> {
        @Override
        public void accept(Path root) {
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                seedProductsAndAResponse();
                File good = InProgram.packageZip(root.resolve(NAME).toFile());
                // The other package's file name carries the same number as `NAME`, while its
                // package.ini names 202501010000.
                File other = root.resolve("FusionCare_Inspect_Other_202601010000.zip").toFile();
                try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(other.toPath()))) {
                    out.putNextEntry(new ZipEntry("package.ini"));
                    out.write("package.name=Other\npackage.type=inspection\npackage.version=202501010000\n"
                        .getBytes(StandardCharsets.UTF_8));
                }
                File bundle = root.resolve(BUNDLE).toFile();
                try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(bundle.toPath()))) {
                    // The good package is written first and the other one second.
                    for (File inner : new File[] {good, other}) {
                        out.putNextEntry(new ZipEntry(inner.getName()));
                        out.write(Files.readAllBytes(inner.toPath()));
                    }
                }
                // The bundle's answer is not checked; only the stored package is.
                AbstractImportChannel.importInspectionPackageHCS(BUNDLE, bundle, false, null, false);
                PackageIni imported = ((V1BaseChannelImpl) ContextUtils.getBean("v1BaseChannel"))
                    .queryInspectionPackage().get(0);
                // The stored package is the good one.
                assertEquals("SignTest 202601010000", imported.getPackageName() + " " + imported.getPackageVersion());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The test itself, over the program's classes loaded afresh.
     */
    public static class InProgram implements Consumer<Path> {
        /**
         * Collects what each import writes to the response; `importPackage` empties it before
         * every call, so an assertion sees only the last answer.
         */
        private final StringWriter answer = new StringWriter();

        @Override
        public void accept(Path root) {
            try {
                test(root);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private void test(Path root) throws Exception {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit RSA pair is wrapped as a PGP key, and its public half is written armored
            // to key/KEYS under the root.
            rsa.initialize(2048);
            PGPKeyPair key = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), new Date());
            Files.createDirectories(root.resolve("key"));
            try (OutputStream keys = new ArmoredOutputStream(Files.newOutputStream(root.resolve("key/KEYS")))) {
                new PGPPublicKeyRing(Collections.singletonList(key.getPublicKey())).encode(keys);
            }
            File zip = packageZip(root.resolve("upload.zip").toFile());
            // The signature is made over the untouched zip.
            File asc = sign(key, zip);
            File tampered = root.resolve("tampered.zip").toFile();
            Files.copy(zip.toPath(), tampered.toPath());
            // The tampered copy gets one zero byte appended, so the signature of the original no
            // longer matches it.
            Files.write(tampered.toPath(), new byte[] {0}, StandardOpenOption.APPEND);

            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                // the products ProductInit seeds at start on a fresh database, before packages are imported
                Properties products = new Properties();
                products.load(getClass().getResourceAsStream("/product_info.properties"));
                ((ProductService) ContextUtils.getBean("productService")).addProduct(products);

                // A tampered package with the original's signature and an unsigned package are
                // both refused, and the answer names SIGNATURE_VERIFY_FAILED for SignTest.
                assertEquals("VERIFY_FAILED", importPackage(tampered, asc));
                assertTrue(answer.toString().contains("\"SignTest\":\"SIGNATURE_VERIFY_FAILED\""), answer.toString());
                assertEquals("VERIFY_FAILED", importPackage(zip, null));
                assertTrue(answer.toString().contains("\"SignTest\":\"SIGNATURE_VERIFY_FAILED\""), answer.toString());

                // The same zip with its own signature imports.
                assertEquals("success", importPackage(zip, asc));
                PackageIni imported = ((V1BaseChannelImpl) ContextUtils.getBean("v1BaseChannel"))
                    .queryInspectionPackage().get(0);
                assertEquals("SignTest 202601010000", imported.getPackageName() + " " + imported.getPackageVersion());

                // the same version again, inside a signed bundle: not newer, so it is refused, not reported imported
                File bundle = bundleZip(root.resolve("bundle.zip").toFile(), packageZip(root.resolve(NAME).toFile()));
                assertEquals("VERIFY_FAILED", importPackage(BUNDLE, bundle, sign(key, bundle)));
                // SAMLL_PACKAGE_VERSION is matched as the program spells it.
                assertTrue(answer.toString().contains("\"SignTest\":\"SAMLL_PACKAGE_VERSION\""), answer.toString());

                // a signed bundle whose package cannot be decompressed: refused as such
                File broken = root.resolve("FusionCare_Inspect_Broken_202601010000.zip").toFile();
                // A short text that is no complete zip archive, written under a package-style
                // name.
                Files.write(broken.toPath(), "PK\3\4 and no more of a zip".getBytes(StandardCharsets.UTF_8));
                File brokenBundle = bundleZip(root.resolve("broken-bundle.zip").toFile(), broken);
                assertEquals("UNZIP_FAILED", importPackage(BUNDLE, brokenBundle, sign(key, brokenBundle)));

                // the action's audit entry of a refused package
                ImportInspectionPackageAction action = new ImportInspectionPackageAction();
                // The action gets the package with no signature file, so the import is refused and
                // the action writes an audit entry.
                action.setFile(zip);
                action.setFileFileName(NAME);
                action.execute();
                JdbcTemplate jdbc = new JdbcTemplate(spring.getBean("dataSource", DataSource.class));
                // The newest audit row joins result and details with SQL `||`.
                assertEquals("fail Import Inspection Package failed.", jdbc.queryForObject(
                    "SELECT audit_result || ' ' || details FROM sys_audit_log ORDER BY sys_audit_log_id DESC LIMIT 1",
                    String.class));
            }
        }

        private String importPackage(File zip, File asc) throws Exception {
            // Uses `NAME` as the file name for single-package imports.
            return importPackage(NAME, zip, asc);
        }

        private String importPackage(String name, File zip, File asc) throws Exception {
            // The answer buffer is emptied and a new context and response are set, so each import
            // starts from a clean state.
            answer.getBuffer().setLength(0);
            ActionContext.setContext(new ActionContext(new HashMap<>()));
            ServletActionContext.setResponse((HttpServletResponse) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> method.getName().equals("getWriter") ? new PrintWriter(answer) : null));
            // Signature checking is on, and `asc` may be null for an unsigned import.
            return AbstractImportChannel.importInspectionPackageHCS(name, zip, true, asc, false).getDesc();
        }

        private static File packageZip(File zip) throws Exception {
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
                // package.ini gives the name, type and version the import reads; sysconf.xml names
                // the SignTest product.
                out.putNextEntry(new ZipEntry("package.ini"));
                out.write("package.name=SignTest\npackage.type=inspection\npackage.version=202601010000\n"
                    .getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("sysconf.xml"));
                out.write("<products><product><productname>SignTest</productname></product></products>"
                    .getBytes(StandardCharsets.UTF_8));
            }
            return zip;
        }

        private static File bundleZip(File zip, File inner) throws Exception {
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
                // The single entry keeps the inner file's name, so a package stays named as a
                // package inside the bundle.
                out.putNextEntry(new ZipEntry(inner.getName()));
                out.write(Files.readAllBytes(inner.toPath()));
            }
            return zip;
        }

        private static File sign(PGPKeyPair key, File file) throws Exception {
            // A detached SHA-256 signature over the file's bytes, made as a binary document.
            PGPSignatureGenerator signer = new PGPSignatureGenerator(
                new JcaPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256));
            signer.init(PGPSignature.BINARY_DOCUMENT, key.getPrivateKey());
            signer.update(Files.readAllBytes(file.toPath()));
            File asc = new File(file.getPath() + ".asc");
            // The signature is written in binary, not armored, next to the file with `.asc`
            // appended to its name.
            Files.write(asc.toPath(), signer.generate().getEncoded());
            return asc;
        }
    }
}
