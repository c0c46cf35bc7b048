/*
 * Exercises the base utilities. A KeyOrderedHashMap must survive Java serialization with its key
 * list. ZipUtils must refuse to unzip past a configured size. XmlWriter output must parse back
 * through XmlUtils, which returns null for a DOCTYPE. ProperUtils.putValue must keep existing
 * keys. A generated QR code must decode to its URL. Each test gets a fresh temporary folder in
 * work. The tests that need the work folder write any config into it first and then call
 * WorkFolder.start.
 */
package com.huawei.ism.tool.base.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.ism.tool.framework.init.WorkFolder;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.pubservice.qrcodeprovide.QRCodeProviderImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class BaseUtilitiesTest {
    /**
     * JUnit injects a new empty directory for each test and deletes it afterwards.
     */
    @TempDir
    Path work;

    @Test
    void keyOrderedMapReadBackFromAStreamStillListsItsKeys() throws Exception {
        KeyOrderedHashMap<String, String> map = new KeyOrderedHashMap<>();
        map.put("first", "1");
        map.put("second", "2");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The map is written to bytes and read back as a new object, so the asserts check the
        // deserialized copy against the original.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        }
        KeyOrderedHashMap<?, ?> back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            back = (KeyOrderedHashMap<?, ?>) in.readObject();
        }

        assertEquals("2", back.get("second"));
        assertEquals(map.keySet(), back.keySet());
        // The key list is checked apart from the entries, because it must be restored by
        // deserialization as well.
        assertEquals(2, back.keyList().size());
    }

    @Test
    void zipsAndUnzipsWithinTheConfiguredSizeLimit() throws Exception {
        // The 4096-byte limit is written before WorkFolder.start, so it is in the configuration
        // the folder starts with.
        WorkFolder.writeConfig(work, "system.properties", "app.max.unzip.size=4096");
        WorkFolder.start(work);
        Path small = Files.createDirectories(work.resolve("small").resolve("logs"));
        Files.write(small.resolve("a.txt"), "first log".getBytes(StandardCharsets.UTF_8));
        Path big = Files.createDirectories(work.resolve("big"));
        // 10000 bytes of one repeated letter deflate to far less than 4096 bytes. The later
        // refusal therefore shows that the limit applies to the unpacked size, not to the archive
        // size.
        byte[] bigData = new byte[10000];
        Arrays.fill(bigData, (byte) 'x');
        Files.write(big.resolve("big.bin"), bigData);

        assertTrue(ZipUtils.compressFile(work.resolve("small.zip").toString(), work.resolve("small").toString()));
        assertTrue(ZipUtils.compressFile(work.resolve("big.zip").toString(), big.toString()));
        Path out = Files.createDirectories(work.resolve("out"));
        // small.zip was made from the folder named small, so its entry unpacks to logs/a.txt under
        // out.
        ZipUtils.decompressFile(work.resolve("small.zip").toFile(), out.toString());
        assertArrayEquals("first log".getBytes(StandardCharsets.UTF_8),
            Files.readAllBytes(out.resolve("logs").resolve("a.txt")));

        Path refused = Files.createDirectories(work.resolve("refused"));
        // Unpacking past the limit throws IOException, and the next line checks that no partial
        // file is left behind.
        assertThrows(IOException.class, () -> ZipUtils.decompressFile(work.resolve("big.zip").toFile(),
            refused.toString()));
        assertFalse(Files.exists(refused.resolve("big.bin")));
    }

    @Test
    void writesXmlAndReadsItBackRefusingDoctypes() throws Exception {
        WorkFolder.start(work);
        Document doc = XmlWriter.createNewDocument();
        Element device = XmlWriter.createTagElement(doc, "device",
            Arrays.asList(new KeyValue<>("SN", "210235G6GR10E1000001"), new KeyValue<>("IP", "192.0.2.10")));
        // The angle brackets check that text content is escaped on write and restored on parse.
        device.appendChild(XmlWriter.createTagElement(doc, "name", "array <01>"));
        doc.appendChild(device);
        Path xml = work.resolve("device.xml");
        XmlWriter.writeDomToXmlFile(doc, xml.toString(), true);

        try (InputStream in = new FileInputStream(xml.toFile())) {
            Element root = XmlUtils.parseDocument(in).getDocumentElement();
            assertEquals("210235G6GR10E1000001", XmlUtils.getAttribute(root, "SN"));
            assertEquals("array <01>", XmlUtils.getTextContentOfChild(root, "name"));
        }
        // A DOCTYPE that declares an external entity is expected to make parseDocument return
        // null, rather than resolve the entity or throw.
        String entity = "<?xml version=\"1.0\"?><!DOCTYPE d [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><d>&e;</d>";
        assertNull(XmlUtils.parseDocument(new ByteArrayInputStream(entity.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void putsAPropertyKeepingTheKeysAlreadyInTheFile() throws Exception {
        File settings = Files.write(work.resolve("settings.properties"), "a=1\n".getBytes(StandardCharsets.UTF_8))
            .toFile();
        // putValue must add b without dropping the a=1 line already in the file.
        ProperUtils.getInstance().putValue(settings, "b", "2");
        assertEquals("1", ProperUtils.getInstance().getValue(settings, "a"));
        assertEquals("2", ProperUtils.getInstance().getValue(settings, "b"));
    }

    @Test
    void writesAQrCodeThatDecodesToItsUrl() throws Exception {
        WorkFolder.start(work);
        String url = "https://support.example.com/device?sn=210235G6GR10E1000001";
        new QRCodeProviderImpl().createQRCPic(url, work.toString(), "device");

        BufferedImage image = ImageIO.read(work.resolve("device.png").toFile());
        // Reads the image as packed ARGB ints, row by row with a stride of one width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(url, new QRCodeReader().decode(bitmap).getText());
        // The second call uses the same folder and name, where device.png now exists, and it is
        // expected to throw ToolException.
        assertThrows(ToolException.class,
            () -> new QRCodeProviderImpl().createQRCPic(url, work.toString(), "device"));
    }
}
