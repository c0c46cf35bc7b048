package com.huawei.tool.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.AccessProducts;
import com.huawei.fusioncare.init.impl.DefaultConfigInit;
import com.huawei.fusioncare.init.impl.InitInterface;
import com.huawei.fusioncare.init.impl.KmcInit;
import com.huawei.fusioncare.init.impl.ProductInit;
import com.huawei.importinspectionpackage.service.AbstractImportChannel;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.service.ProductService;
import com.opensymphony.xwork2.ActionContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test helper for the jobs of a FusionCompute site: the platform stand-in as its VRM (port 7443), the program on a
 * fresh database with the built check-item package imported, the site registered with the test user of the SSH
 * server on localhost (.ci/sshd-setup.sh) on its nodes, and the actions run as Struts runs them.
 */
public final class VrmSite {
    private VrmSite() {
    }

    /**
     * @param data the stand-in's data file
     * @return the stand-in, started on a free port and the VRM port
     */
    static Process standIn(String data) throws IOException {
        // the VRM port is fixed in the program's clients: a stand-in of another program there would answer instead
        assertFalse(listening(7443), "port 7443 is taken by another program");
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        return new ProcessBuilder(java, "--add-opens", "jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED",
            new File("../stubs/platform/PlatformStandIn.java").getAbsolutePath(), "0", data,
            new File("target/platform-stand-in").getAbsolutePath(), "7443").inheritIO().start();
    }

    /** The context loader as Tomcat's: the class root (resource "") is the program's classes, a folder's URL ends in /. */
    public static void classesAsClassRoot(ClassLoader parent) {
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], parent) {
            @Override
            public URL getResource(String name) {
                File file = new File("target/classes", name);
                try {
                    return file.isDirectory() ? file.toURI().toURL() : super.getResource(name);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * The program's Spring context on a fresh database in home/data (Tomcat's home home/tomcat), the products, the
     * initial settings (and the other inits given, in the order InitFactory runs them) and the built package.
     */
    public static ClassPathXmlApplicationContext program(File home, InitInterface... inits) throws Exception {
        new File(home, "data").mkdirs();
        new File(home, "tomcat/conf/ksPath").mkdirs();
        System.setProperty("catalina.home", new File(home, "tomcat").getAbsolutePath());
        ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml");
        Properties products = new Properties();
        products.load(VrmSite.class.getResourceAsStream("/product_info.properties"));
        ContextUtils.getBean(ProductService.class).addProduct(products);
        String csv = new File("target/classes/csv").getAbsolutePath() + File.separator;
        List<InitInterface> all = new ArrayList<>(List.of(new KmcInit(), new ProductInit(), new DefaultConfigInit()));
        all.addAll(List.of(inits));
        for (InitInterface init : all) {
            init.init(csv);
        }
        File[] built = new File("target/classes/script/inspect").listFiles((dir, name) -> name.endsWith(".zip"));
        File zip = new File(home, built[0].getName());
        FileUtils.copyFile(built[0], zip);
        assertTrue(AbstractImportChannel.importInspectionPackageHCS(zip.getName(), zip, false, null, false).isSuccess());
        return spring;
    }

    /**
     * Registers the site env1 through its VRM at 127.0.0.1 once the stand-in answers, with the test user on each node.
     *
     * @return what getDeviceByAccess found (version, datas)
     */
    static JSONObject register() throws Exception {
        for (long deadline = System.currentTimeMillis() + 120_000; !listening(7443); Thread.sleep(200)) {
            assertTrue(System.currentTimeMillis() < deadline, "stand-in did not start");
        }
        AccessProducts access = new AccessProducts();
        JSONObject found = JSON.parseObject(call(access::getDeviceByAccess, "{\"productInfoId\":1,"
            + "\"environmentName\":\"env1\",\"officeName\":\"office1\",\"nodeIp\":\"127.0.0.1\","
            + "\"loginUser\":\"admin\",\"loginPwd\":\"Platform@123\"}"));
        JSONArray datas = found.getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            datas.getJSONObject(i).put("loginUser", "ismtest");
            datas.getJSONObject(i).put("loginPwd", "Ism@test123");
        }
        found.put("isCheckConnectivity", 0);
        assertTrue(JSON.parseObject(call(access::setNodeInfo, found.toJSONString())).getBooleanValue("success"));
        return found;
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String call(Action action, String body) throws Exception {
        return call(action, body, new HashMap<>());
    }

    /**
     * Runs an action as Struts does, with a request holding body and parameters, and gives its answer.
     */
    public static String call(Action action, String body, Map<String, String[]> parameters) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        ServletInputStream input = new ServletInputStream() {
            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }

            @Override
            public int read() {
                return in.read();
            }
        };
        HttpSession session = proxy(HttpSession.class, (method, args) -> null);
        StringWriter answer = new StringWriter();
        ActionContext.setContext(new ActionContext(new HashMap<>()));
        ServletActionContext.setRequest(proxy(HttpServletRequest.class, (method, args) -> "getInputStream".equals(method)
            ? input : "getSession".equals(method) ? session : "getParameterMap".equals(method) ? parameters
            : "getParameter".equals(method) && parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null));
        ServletActionContext.setResponse(proxy(HttpServletResponse.class,
            (method, args) -> "getWriter".equals(method) ? new PrintWriter(answer) : null));
        action.run();
        return answer.toString();
    }

    public interface Action {
        void run() throws Exception;
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(VrmSite.class.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> answer.answer(method.getName(), args)));
    }
}
