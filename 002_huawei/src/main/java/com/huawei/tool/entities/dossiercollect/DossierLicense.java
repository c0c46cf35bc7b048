package com.huawei.tool.entities.dossiercollect;

/**
 * One entry of a dossier's featureList.
 */
public class DossierLicense extends DossierEntry {
}
