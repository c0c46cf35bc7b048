package com.huawei.tool.entities.dossiercollect;

/**
 * One entry of a dossier's outSourcingList.
 */
public class DossierDevice extends DossierEntry {
}
