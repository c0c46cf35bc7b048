/*
 * Picks the inspector for a node type. A static map keyed by lists of node-type names holds one
 * shared instance per group. getPreviousInspector returns the instance whose list contains the
 * type, or a new OtherInspector otherwise.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreviousInspectFactory
{
  private static final Logger LOGGER = LoggerFactory.getLogger(PreviousInspectFactory.class);

  private static Map<List<String>, PreviousInspector> inspectorHashMap = new HashMap();

  static
  {
    inspectorHashMap.put(Arrays.asList(new String[] { "GM/UHM", "ESC", "VSAM", "VRM", "CNA", "VSA", "OM" }), new SshInspector());

    inspectorHashMap.put(Arrays.asList(new String[] { "FusionSphereOpenStack" }), new FSPInspector());

    inspectorHashMap.put(Arrays.asList(new String[] { "IaaSService" }), new IAASNodeInspector());

    inspectorHashMap.put(Arrays.asList(new String[] { "DSWARE" }), new DswareInspector());
  }

  /**
   * Scans the keys in turn. A type found in no list, including null, gets a fresh OtherInspector
   * on every call, while mapped types share one instance.
   */
  public static PreviousInspector getPreviousInspector(String nodeType)
  {
    for (List<String> key : inspectorHashMap.keySet()) {
      if (key.contains(nodeType)) {
        return inspectorHashMap.get(key);
      }
    }
    return new OtherInspector();
  }
}
