/*
 * Drives the CLI path from configuration to rows without a device. The first test loads the
 * "disk.temperature" command from cli/disk_check.xml, replays the recorded cli/echo.txt through a
 * FileConnection for an N8000 device, and expects two checked rows: the first passes with
 * temperature 41, and the second fails with its configured suggestion. The second test feeds a
 * dash-framed table straight to ArrayReturnParser and expects one row per data line, keyed by the
 * header's column names.
 */
package com.huawei.ism.tool.obase.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.obase.connection.FileConnection;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.obase.entity.DeviceType;
import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.processor.cli.ProcessorCreator;
import com.huawei.ism.tool.obase.processor.parser.ArrayReturnParser;
import com.huawei.ism.tool.obase.xml.cli.CliCmdNode;
import com.huawei.ism.tool.obase.xml.cli.CliXmlConfig;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A recorded echo is replayed through FileConnection and parsed and checked as the CLI config says.
 */
class CliProcessorTest {
    @Test
    void recordedOutputBecomesCheckedRows() throws Exception {
        CliXmlConfig config = new CliXmlConfig(getClass().getClassLoader(), "cli/disk_check.xml");
        CliCmdNode node = (CliCmdNode) config.getNodeById("disk.temperature");

        DevNode dev = new DevNode();
        // The resource URL is turned into a file path through its URI, so FileConnection receives
        // a plain path.
        dev.setDevInfoPkgPath(new File(getClass().getClassLoader().getResource("cli/echo.txt").toURI()).getPath());
        List<TSonData> rows = ProcessorCreator.createCLIProcessor(node, DeviceType.N8000, new FileConnection(dev))
            .execCmd();

        assertEquals(2, rows.size());
        assertEquals("0", rows.get(0).getValue("Record"));
        assertEquals("41", rows.get(0).getValue("Temperature"));
        assertTrue(rows.get(0).isPass());
        // the row keeps the check key as its cmd key (the first set wins), so its value reads back
        assertEquals("41", rows.get(0).getCmdRetValue());
        assertFalse(rows.get(1).isPass());
        assertEquals("Check the fans", rows.get(1).getSuggestion());
    }

    @Test
    void tableOutputBecomesOneRowPerDataLine() throws Exception {
        // Dash lines frame the header, and lines end in CRLF. The asserts read columns such as
        // "Running Status", so multi-word header names must come through whole.
        String table = "------------------------------\r\n"
            + "ID   Health Status   Running Status\r\n"
            + "------------------------------\r\n"
            + "0    Normal          Online\r\n"
            + "1    Fault           Offline\r\n";
        List<TSonData> rows = new ArrayReturnParser().parser(table);

        assertEquals(2, rows.size());
        assertEquals("0", rows.get(0).getValue("ID"));
        assertEquals("Online", rows.get(0).getValue("Running Status"));
        assertEquals("Fault", rows.get(1).getValue("Health Status"));
    }
}
