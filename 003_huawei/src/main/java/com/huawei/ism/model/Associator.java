package com.huawei.ism.model;

/**
 * An MO that stands for the association between two MOs, the left and the right one.
 */
public class Associator extends MO
{
    private static final long serialVersionUID = 3021541863265781274L;

    private final UUID leftUUID;

    private final UUID rightUUID;

    public Associator(UUID uuid, UUID leftUUID, UUID rightUUID)
    {
        super(uuid);
        this.leftUUID = leftUUID;
        this.rightUUID = rightUUID;
    }

    /**
     * @return true when this is an association of the given type between the given MOs
     */
    public boolean isAssociatorOf(MOType associateType, UUID left, UUID right)
    {
        return getMOTypeValue() == associateType.getValue() && leftUUID.equals(left) && rightUUID.equals(right);
    }
}
