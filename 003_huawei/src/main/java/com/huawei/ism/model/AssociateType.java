package com.huawei.ism.model;

/**
 * Kind of association asked of a CRUD handler when it lists the MOs associated to an MO.
 */
public enum AssociateType
{
}
