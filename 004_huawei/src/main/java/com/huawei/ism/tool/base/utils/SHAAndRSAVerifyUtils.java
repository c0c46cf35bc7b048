/*
 * Checks files against detached RSA signatures. Each file's sibling named with ".sign" appended
 * holds signature bytes, which RSAUtils.verify checks against the file's SHA-256 hash string and
 * the key from PatchUtil.importRSAKey. The directory entry points walk folders through a name
 * filter. The import-aware entry point also parses Python "import" and "from ... import" lines and
 * pulls in the referenced module files found on the given search paths, recursively. Every
 * signature route ends in excuteVerify, which can switch checking off for the rest of the process
 * through a static flag shared by all callers. verifyByStr instead compares the hash with an
 * RSA-decrypted expected value.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * First use SHA256 to hash the file to get the hash value,then use the RSA
 * private key to sign the hash value to get the file's signature which is called "cms" format
 * </p>
 **/
public class SHAAndRSAVerifyUtils {
    private static final Logger log = LoggerFactory.getLogger(SHAAndRSAVerifyUtils.class);
    
    /**
     * Only this suffix passes isFileInSignWhiteList, so verifyDirectoryFiles checks only ".py"
     * files. The entry is compared without a dot.
     */
    private static final String[] ORIGIN_FILE_SUFFIX = {"py"};

    /**
     * Set to true at most once by excuteVerify and never reset here. After that, every
     * excuteVerify call returns true without reading the file or its signature.
     */
    private static boolean isSignCheckRemoved = false;
    
    /**
     * Name filter for getFiles. Directories are always accepted so the walk can descend, and
     * ".sign" and ".class" files are always rejected. A null or empty suffix array accepts
     * everything else. Otherwise the text after the last dot must equal an entry exactly, so with
     * {"py"} "a.py" passes and "a.PY" does not.
     */
    private static final class MyCusFilter implements FilenameFilter {
        private final String[] extend;

        private MyCusFilter(String[] extend) {
            this.extend = extend;
        }

        @Override
        public boolean accept(File file, String fileName) {
            if (new File(file, fileName).isDirectory()) {
                return true;
            }
            // Signature files are never candidates themselves, otherwise each would need its own
            // ".sign" sibling.
            if (fileName.endsWith(SHA_VERIFYFILE_EXTENDNAME) || fileName.endsWith(CLASS_EXTENDNAME)) {
                return false;
            }
            if (null == extend || 0 == extend.length) {
                return true;
            }
            for (String str : extend) {
                if (str.equals(getSuffix(fileName))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final SHAAndRSAVerifyUtils INSTANCE = new SHAAndRSAVerifyUtils();

    private static final String SHA_VERIFYFILE_EXTENDNAME = ".sign";

    private static final String CLASS_EXTENDNAME = ".class";

    private static final String SVN_FORDER = ".svn";

    private static final String IMPORT_CONSTANTS = "import";

    private static final String FROM_CONSTANTS = "from";

    private static final String JYTHO_IMPORT_SPLIT = ".";

    private SHAAndRSAVerifyUtils() {
        // NOP
    }

    public static SHAAndRSAVerifyUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A missing path gives false. A directory verifies every file that passes the filter and stops
     * at the first failure, and an empty directory counts as success. Imports are followed only
     * when isIpmort is true and classPath is not null.
     */
    public boolean verify(File verifySrcFile, List<String> classPath, String[] extend, boolean isIpmort)
            throws Exception {
        if (!verifySrcFile.exists()) {
            log.error("verfiy file not exists.{}", verifySrcFile.getCanonicalPath());
            return false;
        }
        if (verifySrcFile.isDirectory()) {
            List<File> files = getFiles(verifySrcFile, extend);
            if (files.isEmpty()) {
                return true;
            }
            for (File file : files) {
                if (!verifyFile(file, classPath, isIpmort)) {
                    return false;
                }
            }
            return true;
        }
        return verifyFile(verifySrcFile, classPath, isIpmort);
    }

    /**
     * Same walk as the other overload but with no suffix filter and no import following. The first
     * failing file's path is logged.
     */
    public boolean verify(File verifySrcFile) throws Exception {
        if (!verifySrcFile.exists()) {
            log.error("verfiy file not exists." + verifySrcFile.getCanonicalPath());
            return false;
        }
        if (verifySrcFile.isDirectory()) {
            List<File> files = getFiles(verifySrcFile, null);
            if (files.isEmpty()) {
                return true;
            }
            for (File file : files) {
                if (!excuteVerify(file)) {
                    log.error("verfiy error." + file.getCanonicalPath());
                    return false;
                }
            }
            return true;
        }
        return excuteVerify(verifySrcFile);
    }

    /**
     * The set removes duplicates, so a file that imports itself, or a module reached by two
     * routes, is checked once. The result is false if any member fails, whatever the iteration
     * order.
     */
    private boolean verifyFile(File verifySrcFile, List<String> classPath, boolean isIpmort) throws Exception {
        Set<File> fileSet = new HashSet<File>();
        fileSet.add(verifySrcFile);
        if (isIpmort && null != classPath) {
            Set<File> importFile = getInstance().getImportFiles(verifySrcFile, classPath);
            fileSet.addAll(importFile);
        }

        for (File file : fileSet) {
            if (!excuteVerify(file)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Recursion skips ".svn" directories. listFiles returns null for a non-directory or an I/O
     * error, and that case yields an empty list, which callers treat as success.
     */
    private List<File> getFiles(File destDir, String[] extend) {
        List<File> fileList = new ArrayList<File>();
        File[] fs = destDir.listFiles(new MyCusFilter(extend));
        if (null == fs) {
            return fileList;
        }
        for (File f : fs) {
            if (f.isFile()) {
                fileList.add(f);
            } else {
                if (f.isDirectory() && !SVN_FORDER.equals(f.getName())) {
                    fileList.addAll(getFiles(f, extend));
                }
            }
        }
        return fileList;
    }

    /**
     * Order matters here. An auth file in the user's home directory must exist, must match the
     * ipconfig check and must pass its own signature check before the global bypass is set.
     * Without all three, the application-level isValidSign must hold before this file's own
     * signature is checked. Until the bypass is set, each call rereads the auth file and reruns
     * the command.
     */
    public boolean excuteVerify(File verifySrcFile){
        if(isSignCheckRemoved){
            return isSignCheckRemoved;
        }
        
        String userHome = System.getProperty("user.home");
        String unAuthFilePath = FilePathUtils.getSafePath(userHome + File.separator +"authtoolkit.data");
        File unAuthFile = new File(unAuthFilePath);
        if(unAuthFile.exists() && isAuthFileValid(unAuthFile) && verifySingleFile(unAuthFile)){
            isSignCheckRemoved = true;
        }else {
            //no valid unsign file, check the signature.
            if(!ApplicationContext.getInstance().isValidSign()){
                log.info("verify pyframe.jar file fail");
                return false;
            }
            return verifySingleFile(verifySrcFile);
        }
        
        return true;
    }
    
    /**
     * Converts any exception from the File overload, such as one from path resolution, into a
     * logged false.
     */
    public boolean excuteVerify(String verifySrcFile){
        try{
            return excuteVerify(new File(verifySrcFile));
        }catch(Exception e){
            log.error("verify cms for file {} error", new File(verifySrcFile).getName(), e);
            return false;
        }
    }
    
    /**
     * check if the unsign file is valid.
     * @param unAuthFile
     * @return
     */
    private boolean isAuthFileValid(File unAuthFile) {
        // The file is decoded with the platform default charset. Its whole content must equal,
        // character for character, the text OSCmdUtils.executeCmd returns for "ipconfig". Any
        // exception counts as invalid.
        try {
            StringBuilder result =new StringBuilder();
            result.append(new String(Files.readAllBytes(Paths.get(unAuthFile.getCanonicalPath()))));
            String ipConfigResult = OSCmdUtils.executeCmd("ipconfig");
            if(!result.toString().equals(ipConfigResult)){
                return false;
            }
        } catch (Exception e) {
            return false;
        } 
        return true;
    }

    /**
     * verify the data integrity of the specified file.
     * @return
     */
    public boolean verifySingleFileForCBB(File verifySrcFile) {
        return verifySingleFile(verifySrcFile);
    }
    
    /**
     * verify all file in the directory.
     * @param path
     * @throw ToolException
     */
    public void verifyDirectoryFiles(String path) throws IOException, ToolException{
        File file = new File(path);
        File[] files = file.listFiles();
        
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (files[i].isDirectory()) {
                    verifyDirectoryFiles(files[i].getCanonicalPath());
                } else {
                    if (!(fileName.endsWith(SHA_VERIFYFILE_EXTENDNAME)) && isFileInSignWhiteList(fileName) && files[i].length() != 0) {
                        boolean result = verifySingleFileForCBB(files[i]);
                        if (!result) {
                            log.error("verify file: {} fail", files[i].getName());
                            throw new ToolException("verify directory files fail");
                        }
                    }
                }
            }
        }
    }
    
    /**
     * match the white list of files for digital signature validation.
     * @param fileName
     * @return
     */
    public boolean isFileInSignWhiteList(String fileName) {
        // The suffix is everything after the last dot. For example "tool.cfg.py" gives "py" and so
        // true, while a name with no dot is rejected at once.
        if (fileName.indexOf(".") == -1) {
            return false;
        }
        int lastIndexOf = fileName.lastIndexOf(".") + 1;
        String suffix = fileName.substring(lastIndexOf);
        
        if (StringUtils.isNULLStr(suffix)) {
            return false;
        }

        return Arrays.asList(ORIGIN_FILE_SUFFIX).contains(suffix);
    }
    
    /**
     * The signed message is the hex hash string encoded as UTF-8, not the raw file bytes. A
     * missing or empty ".sign" file gives false, and any exception during hashing or verification
     * is logged and also gives false.
     */
    private boolean verifySingleFile(File verifySrcFile){
        File shaFile = new File(verifySrcFile.getParentFile(), verifySrcFile.getName()+SHA_VERIFYFILE_EXTENDNAME);
        if(!shaFile.exists()){
            return false;
        }
        try {
            //get signed data.
            byte[] signData = StreamUtils.readBytesFromFile(shaFile);
            if(signData == null || signData.length == 0) {
                return false;
            }
            
            // generate 256Hash for file
            String sha256code = null;
            sha256code = SHA256Check.getInstance().getHash(verifySrcFile.getCanonicalPath());

            return RSAUtils.verify(sha256code.getBytes(Charset.forName("UTF-8")),
                    PatchUtil.importRSAKey(), signData);
            
        } catch (Exception e) {
            log.error("verify single file error.", e);
            return false;
        }
        
    }
    
    /**
     * Returns "" when there is no dot. Otherwise it returns the text after the last dot: "a.b.py"
     * gives "py" and "x." gives "".
     */
    private static String getSuffix(String fileName) {
        return -1 == fileName.indexOf(".") ? ""
                : fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }
    
    /**
     * Seeding the visited set with the root stops a module that imports the root from parsing the
     * root again.
     */
    private Set<File> getImportFiles(File verifyScrFile, List<String> jythonEnPath) {
        Set<File> visited = new HashSet<File>();
        visited.add(verifyScrFile);
        return getImportFiles(verifyScrFile, jythonEnPath, visited);
    }

    /**
     * Lines are matched before trimming, so only imports starting at column zero are followed. A
     * module already in visited is still added to the result but not parsed again, which ends
     * cycles. Unresolved modules, which come back as null, are skipped. Read errors are logged and
     * whatever was gathered so far is returned.
     */
    private Set<File> getImportFiles(File verifyScrFile, List<String> jythonEnPath, Set<File> visited) {
        Set<File> importSet = new HashSet<File>();
        BufferedReader reader = null;
        String line = null;
        InputStream input = null;
        try {
            input = new FileInputStream(FilePathUtils.checkFile(verifyScrFile));
            reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
            while (null != (line = reader.readLine())) {
                // NFKC stands a kind of process method for character in unicode
                line = Normalizer.normalize(line, Normalizer.Form.NFKC);
                if (line.startsWith(IMPORT_CONSTANTS) || checkContainFromImport(line)) {
                    File file = parseFile(line.trim(), jythonEnPath);
                    if (null != file) {
                        importSet.add(file);
                        if (!visited.add(file)) {
                            continue;
                        }
                        Set<File> tmp = getImportFiles(file, jythonEnPath, visited);
                        if (tmp.isEmpty()) {
                            continue;
                        }
                        importSet.addAll(tmp);
                    }
                }
            }
        } catch (RuntimeException e) {
            log.error("Read error.", e);
        } catch (Exception e) {
            log.error("Read error.", e);
        } finally {
            StreamUtils.closeStream(null, input);
            StreamUtils.closeResource(null, reader);
        }
        return importSet;
    }
    
    private boolean checkContainFromImport(String content) {
        String str = Normalizer.normalize(content, Normalizer.Form.NFKC);
        return str.startsWith(FROM_CONSTANTS) && str.contains(IMPORT_CONSTANTS);
    }

    /**
     * For "import a.b" the module text is "a.b". For "from a.b import c" it is the text between
     * "from" and the first "import", again "a.b".
     */
    private File parseFile(String line, List<String> jythonEnPath) {
        String afterImport = "";
        String str = Normalizer.normalize(line, Normalizer.Form.NFKC);
        if (str.startsWith(IMPORT_CONSTANTS)) {
            afterImport = str.substring(str.indexOf(IMPORT_CONSTANTS) + IMPORT_CONSTANTS.length()).trim();
            return constructFile(jythonEnPath, afterImport);
        } else {
            afterImport = str.substring(str.indexOf(FROM_CONSTANTS) + FROM_CONSTANTS.length(),
                    str.indexOf(IMPORT_CONSTANTS)).trim();
            return constructFile(jythonEnPath, afterImport);
        }
    }

    /**
     * The character class makes the dot literal, so "a.b" splits into ["a","b"] and builds
     * separator + "a" + separator + "b.py". Search roots are tried in list order, and the first
     * root that exists and contains that file wins. If none matches, the result is null.
     */
    private File constructFile(List<String> jythonEnPath, String afterImport) {
        String[] importPathStr = afterImport.split("[" + JYTHO_IMPORT_SPLIT + "]");
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < importPathStr.length; i++) {
            if (i == importPathStr.length - 1) {
                path.append(File.separator).append(importPathStr[i]).append(".py");
            } else {
                path.append(File.separator).append(importPathStr[i]);
            }
        }
        for (String pathTmp : jythonEnPath) {
            File file = new File(pathTmp);
            File jythonFile = new File(pathTmp + path.toString()); 
            if (file.exists() && jythonFile.exists()) {
                return jythonFile;
            }
        }
        return null;
    }
    
    /**
     * verify file and verify str.
     * @param verifySrcFile File
     * @param shaVerifyCode String
     * @return boolean
     */
    public boolean verifyByStr(File verifySrcFile, String shaVerifyCode) {
        if (!verifySrcFile.exists()) {
            log.error("verfiy file not exists.");
            return false;
        }
        if (StringUtils.isNULLStr(shaVerifyCode)) {
            log.error("verfiy code is empty.");
            return false;
        }

        // generate decrypted verify code.
        String actualShaVerifyCode = RSAUtils.decrypt(RSAUtils.getPublicKey(PatchUtil.importRSAKey()),
                shaVerifyCode);

        try {
            // generate 256Hash for file
            String fileHash = SHA256Check.getInstance().getHash(verifySrcFile.getCanonicalPath());

            // An IOException from hashing is logged and falls through to false.
            return fileHash.equals(actualShaVerifyCode);
        } catch (IOException e) {
            log.error("verfiy code is error.", e);
        }

        return false;
    }

}
