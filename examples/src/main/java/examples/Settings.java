package examples;

/**
 * The SSH host the examples log in to, from the environment variables the tests read, with the same
 * defaults (.ci/sshd-setup.sh starts that server); and how an example that ends with System.exit fails.
 */
final class Settings {
    static final String SSH_HOST = env("SSH_TEST_HOST", "127.0.0.1");

    static final int SSH_PORT = Integer.parseInt(env("SSH_TEST_PORT", "2222"));

    static final String SSH_USER = env("SSH_TEST_USER", "ismtest");

    static final String SSH_PASSWORD = env("SSH_TEST_PASSWORD", "Ism@test123");

    private Settings() {
    }

    /**
     * Prints what ended the example and stops the threads the libraries keep running.
     */
    static void fail(Thread thread, Throwable e) {
        e.printStackTrace();
        System.exit(1);
    }

    private static String env(String name, String def) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? def : value;
    }
}
