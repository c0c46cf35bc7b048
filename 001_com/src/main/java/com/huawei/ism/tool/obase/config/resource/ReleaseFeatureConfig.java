/*
 * Loads upgrade release notes from an XML resource once, in a lazily built singleton, and answers
 * which features fall in a version range or support an upgrade mode. Parsing turns each release
 * item into an UpgradeFeature, with attributes giving version, id and modes and child elements
 * giving per-language details. The features are then grouped by version in featureMap, which the
 * queries only read.
 */
package com.huawei.ism.tool.obase.config.resource;

import com.huawei.ism.tool.obase.entity.UpgradeFeature;
import com.huawei.ism.tool.obase.ui.upgrade.UpgradeModePanel;
import com.huawei.ism.tool.obase.utils.StreamUtils;
import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import utils.Products;

public class ReleaseFeatureConfig {
    /**
     * These are the codes found in upgEffectMode, separated by "|"; any other code is ignored.
     */
    private static final String ROLL_MODE_NUM = "0";
    private static final String PARALLEL_MODE_NUM = "1";
    private static final String FAST_MODE_NUM = "2";
    private static final String APOLLO_MODE_NUM = "8";

    private final Map<String, List<UpgradeFeature>> featureMap = new HashMap<>();

    /**
     * Both patterns are anchored only at the start, so a suffix is allowed: "6.1.0.SPC1" matches
     * the first, "6.1.RC2" matches the second, and "V6.1.0" matches neither.
     */
    private final Pattern releasePattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+.*");
    private final Pattern rcReleasePattern = Pattern.compile("^\\d+\\.\\d+\\.RC.+");

    public static ReleaseFeatureConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ReleaseFeatureConfig() {
        // If the resource is absent, featureMap stays empty and every query returns an empty list.
        InputStream stream = this.getClass().getResourceAsStream("/cbb/res/upgrade/product_release_note.xml");
        if (null == stream) {
            return;
        }
        Document doc;
        try {
            doc = XmlUtils.parseDocument(stream);
        } finally {
            StreamUtils.closeStream(null, stream);
        }
        final Element root = doc.getDocumentElement();
        // Parsing starts at the first releaseItem child of the root, and parseReleaseNotes walks
        // that element and its following siblings.
        final Element noteParent = XmlUtils.getChild(root, "releaseItem");
        parseReleaseNotes(noteParent);
    }

    private void parseReleaseNotes(final Element firstElement) {
        final List<UpgradeFeature> features = new ArrayList<>();
        Node currentNode = firstElement;
        // Every sibling element becomes one feature, whatever its tag name, and non-element nodes
        // such as text are skipped.
        while (currentNode != null) {
            if (currentNode instanceof Element) {
                final Element currentElement = (Element) currentNode;
                UpgradeFeature feature = new UpgradeFeature();
                parseAttributes(currentElement, feature);
                parseContent(currentElement, feature);
                features.add(feature);
            }
            currentNode = currentNode.getNextSibling();
        }
        featureMap.putAll(features.stream().collect(Collectors.groupingBy(UpgradeFeature::getVersion)));
    }

    private void parseAttributes(final Element currentNode, final UpgradeFeature feature) {
        feature.setVersion(currentNode.getAttribute("version"));
        // A missing or non-numeric id makes parseInt throw, and the exception propagates out of
        // the constructor.
        feature.setFeatureId(Integer.parseInt(currentNode.getAttribute("id")));
        // For example, "0|8" yields ROLL and APOLLO. An empty attribute splits to a single empty
        // string, which matches no case and leaves the list empty.
        final String[] modes = currentNode.getAttribute("upgEffectMode").split("\\|");
        final List<UpgradeModePanel.UpgradeMode> supportedMode = new ArrayList<>();
        for (String mode : modes) {
            switch (mode) {
                case ROLL_MODE_NUM:
                    supportedMode.add(UpgradeModePanel.UpgradeMode.ROLL);
                    break;
                case PARALLEL_MODE_NUM:
                    supportedMode.add(UpgradeModePanel.UpgradeMode.PARALLEL);
                    break;
                case FAST_MODE_NUM:
                    supportedMode.add(UpgradeModePanel.UpgradeMode.FAST);
                    break;
                case APOLLO_MODE_NUM:
                    supportedMode.add(UpgradeModePanel.UpgradeMode.APOLLO);
                    break;
                default:
                    break;
            }
        }
        feature.setSupportedMode(supportedMode);
    }

    private void parseContent(final Element currentNode, final UpgradeFeature feature) {
        Node child = currentNode.getFirstChild();
        // The loop advances before it checks, so it examines the siblings after the first child
        // node. For each element, the tag is the language, the name attribute is the title and the
        // value of the first child is the text.
        while (child.getNextSibling() != null) {
            child = child.getNextSibling();
            if (child instanceof Element) {
                final String name = child.getAttributes().getNamedItem("name").getNodeValue();
                final String content = child.getFirstChild().getNodeValue();
                final String lang = child.getNodeName();
                UpgradeFeature.FeatureDetail detail = new UpgradeFeature.FeatureDetail(name, content);
                // Only a "zh" tag fills the Chinese detail and any other tag fills the English
                // one; a later element of the same language replaces an earlier one.
                if (lang.equals("zh")) {
                    feature.setDetailCN(detail);
                } else {
                    feature.setDetailEN(detail);
                }
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the XML is parsed only at
     * that point.
     */
    private static class InstanceHolder {
        private static final ReleaseFeatureConfig INSTANCE = new ReleaseFeatureConfig();
    }

    public List<UpgradeFeature> getFeatureListWithinVersion(final String currentVersion, final String targetVersion) {
        // Only the target version is checked against the patterns; a target that matches neither
        // gives an empty list.
        if (!validateVersion(targetVersion)) {
            return Collections.emptyList();
        }
        List<UpgradeFeature> result = new ArrayList<>();
        featureMap.forEach((key, features) -> {
            // A version is kept when compareVersion is positive against currentVersion and not
            // positive against targetVersion. The result follows HashMap order, not version order.
            if (Products.compareVersion(key, currentVersion) > 0 && Products.compareVersion(key, targetVersion) <= 0) {
                result.addAll(features);
            }
        });
        return result;
    }

    private boolean validateVersion(final String version) {
        return releasePattern.matcher(version).find() || rcReleasePattern.matcher(version).find();
    }

    public List<UpgradeFeature> getApolloFeatureList(final String version) {
        // This looks up the exact version key, with no range comparison, and then keeps only the
        // features that list APOLLO.
        List<UpgradeFeature> featureList = featureMap.get(version);
        if (featureList != null) {
            return featureList.stream().filter(entry -> modeSupport(entry, UpgradeModePanel.UpgradeMode.APOLLO))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public static boolean modeSupport(UpgradeFeature feature, UpgradeModePanel.UpgradeMode mode) {
        for (UpgradeModePanel.UpgradeMode supportedMode : feature.getSupportedMode()) {
            if (supportedMode == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same scan as modeSupport but reports SUPPORT or NOT_SUPPORT instead of a
     * boolean.
     */
    public static UpgradeFeature.FeatureSupport supportType(UpgradeFeature feature, UpgradeModePanel.UpgradeMode mode) {
        for (UpgradeModePanel.UpgradeMode supportedMode : feature.getSupportedMode()) {
            if (supportedMode == mode) {
                return UpgradeFeature.FeatureSupport.SUPPORT;
            }
        }
        return UpgradeFeature.FeatureSupport.NOT_SUPPORT;
    }
}
