/*
 * Drives A800SwitchConfigUtil.configMgmtSwitch over a real SSH session to a SwitchStandIn server
 * and checks the command lines that server records. A supported model gets the configuration and a
 * confirmed save; an unsupported one is refused with a ToolException.
 */
package com.huawei.ism.tool.a800switch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.tool.obase.connection.SshConnection;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class A800SwitchConfigUtilTest {
    @BeforeAll
    static void startFramework() {
        // Starts the test framework once, before any test in the class runs.
        TestWork.start();
    }

    @TempDir
    Path tmp;

    @Test
    void mgmtSwitchGetsItsScriptWithTheParameters() throws Exception {
        // The version text begins with a supported model's unique name, which the server returns
        // for display version.
        try (SwitchStandIn sw = new SwitchStandIn(A800SwitchType.CE5855_48T4XS.getSwitchUniqueName() + " V200",
            tmp.resolve("key"))) {
            SshConnection cli = connect(sw);
            try {
                A800SwitchConfigUtil.configMgmtSwitch(cli, SwitchMgmtParm.builder().switchName("sw01").vlanId(300).build());
            } finally {
                cli.close();
            }
            assertTrue(sw.received().contains("sysname sw01"));
            assertTrue(sw.received().contains("vlan batch 300"));
            assertTrue(sw.received().contains("port default vlan 300"));
            // The last line must be the Y that answers the save confirmation question.
            assertEquals("Y", sw.received().get(sw.received().size() - 1));
        }
    }

    @Test
    void unknownSwitchIsRefusedBeforeAnyConfigCommand() throws Exception {
        try (SwitchStandIn sw = new SwitchStandIn("Some other switch V100", tmp.resolve("key"))) {
            SshConnection cli = connect(sw);
            try {
                ToolException e = assertThrows(ToolException.class, () -> A800SwitchConfigUtil.configMgmtSwitch(cli,
                    SwitchMgmtParm.builder().switchName("sw01").vlanId(300).build()));
                assertEquals("switch.not.support", e.getErrorId());
            } finally {
                cli.close();
            }
            // Only one command line reached the switch, so no configuration command was sent
            // before the refusal.
            assertEquals(1, sw.received().size());
        }
    }

    private static SshConnection connect(SwitchStandIn sw) throws ToolException {
        // Uses the port the server picked at start, since the server binds port 0.
        SshConnection cli = new SshConnection("127.0.0.1", SwitchStandIn.USER, SwitchStandIn.PASSWORD, sw.port());
        cli.connect();
        return cli;
    }
}
