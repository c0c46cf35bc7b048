/*
 * Models a disk identified either by a dotted ID string or by an enclosure/slot pair with its
 * "(enclosure,slot)" text. Each constructor fills one form and leaves the other null, and toString
 * prints the ID when there is one. Ordering compares enclosure and slot as numbers when both sides
 * have the pair, and otherwise compares IDs segment by segment. equals and hashCode read only the
 * stored location string or the ID, while compareTo and toString read the enclosure and slot
 * fields, so the setters can leave these views out of step.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

/**
 * 磁盘位置
 *
 */

public final class DiskLocation implements Comparable<DiskLocation>
{


    public DiskLocation(){}

    /**
     * Builds an ID-only disk with every position field null, so equals and hashCode fall back to
     * the ID.
     */
    public DiskLocation(String diskID, boolean isdiskID){
        this.diskId = diskID;
        this.diskEnclosure = null;
        this.diskLocation = null;
        this.diskSlot = null;
    }

    /**
     * The enclosure is the text between the first "(" and the first ",", and the slot is the text
     * after that comma up to the next ")". For example, "( 3 , 12 )" gives enclosure "3", slot
     * "12" and location "(3,12)". Text with no "(" or "," throws an index exception.
     */
    public DiskLocation(String diskLocation){
        this.diskEnclosure = diskLocation.split("\\(")[1].split(",")[0].trim();
        this.diskSlot = diskLocation.split(",")[1].split("\\)")[0].trim();
        this.diskLocation = "(" + this.diskEnclosure + "," + this.diskSlot + ")";
        this.diskId = null;
    }

    public DiskLocation(String diskEnclosure, String diskSlot){
        this.diskEnclosure = diskEnclosure.trim();
        this.diskSlot = diskSlot.trim();
        // This form builds the same "(3,12)" text as the string constructor.
        this.diskLocation= "(" + diskEnclosure.trim() + "," + diskSlot.trim() + ")";
        this.diskId = null;
    }

    /**
     * disk Id
     */
    private String diskId;

    /**
     * 返回diskId
     *
     * @return 返回diskId
     */
    public String getDiskId() {
        return diskId;
    }

    /**
     * 赋值diskId
     *
     * @param diskId 赋值给diskId
     */
    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }


    private String diskEnclosure;

    /**
     * 返回diskEnclosure
     *
     * @return 返回diskEnclosure
     */
    public String getDiskEnclosure()
    {
        return diskEnclosure;
    }

    /**
     * 赋值diskEnclosure
     *
     * @param diskEnclosure 赋值给diskEnclosure
     */
    public void setDiskEnclosure(String diskEnclosure)
    {
        this.diskEnclosure = diskEnclosure;
    }

    private String diskSlot;

    /**
     * 返回diskSlot
     *
     * @return 返回diskSlot
     */
    public String getDiskSlot()
    {
        return diskSlot;
    }

    /**
     * 赋值diskSlot
     *
     * @param diskSlot 赋值给diskSlot
     */
    public void setDiskSlot(String diskSlot)
    {
        this.diskSlot = diskSlot;
    }

    private String diskLocation;

    /**
     * 返回diskLocation
     *
     * @return 返回diskLocation
     */
    public String getDiskLocation()
    {
        return diskLocation;
    }

    /**
     * 赋值diskLocation
     *
     * @param diskLocation 赋值给diskLocation
     */
    public void setDiskLocation(String diskLocation)
    {
        this.diskLocation = diskLocation;
    }

    /**
     * 功能描述 返回diskId，无diskId时返回位置信息
     *
     * @return disk's id or location
     */
    @Override
    public String toString()
    {
        // An instance from the no-argument constructor prints "(null,null)".
        return diskId != null ? diskId : "(" + diskEnclosure + "," + diskSlot + ")";
    }

    @Override
    public int compareTo(DiskLocation diskLocation)
    {
        // Position data wins here: if either side lacks an ID and both sides have an enclosure and
        // a slot, they are compared as integers. Non-numeric text throws NumberFormatException.
        if (null == diskLocation.diskId || null == diskId)
        {
            if (null != diskEnclosure
                    && null != diskSlot
                    && null != diskLocation.diskEnclosure
                    && null != diskLocation.diskSlot)
            {
                // The enclosure decides first and the slot breaks ties. For example, (2,5) against
                // (2,9) gives 0 for the enclosure, then 5 - 9 = -4.
                int encCmpRet = Integer.parseInt(this.getDiskEnclosure())
                        - Integer.parseInt(diskLocation.getDiskEnclosure());
                return 0 == encCmpRet
                        ? Integer.parseInt(this.getDiskSlot()) - Integer.parseInt(diskLocation.getDiskSlot()) : encCmpRet;
            }

            // This is reached only when the other side has no ID, so an ID-only disk sorts after
            // one without an ID.
            if (null != this.diskId)
            {
                return 1;
            }

            // Neither side has an ID. A disk with a full position sorts before one that lacks it,
            // and two disks with neither compare equal.
            if (null != diskEnclosure && null != diskSlot)
            {
                return -1;
            }

            return 0;
        }
        else{
            // Both IDs are present. The dot is escaped because split takes a regular expression.
            String[] thisDiskIdArr = this.diskId.split("\\.");
            String[] componentDiskIdArr = diskLocation.diskId.split("\\.");
            return comPareDiskID(diskLocation, thisDiskIdArr, componentDiskIdArr);
        }

    }

    private int comPareDiskID(DiskLocation diskLocation, String[] thisDiskIdArr, String[] componentDiskIdArr)
    {
        // IDs with no dot are compared as whole strings.
        if (thisDiskIdArr.length < 2 || componentDiskIdArr.length < 2)
        {
            return this.diskId.compareTo(diskLocation.diskId);
        }

        int thisDiskLeng = thisDiskIdArr.length;
        int componendDiskLeng = componentDiskIdArr.length;
        int shortLength = thisDiskLeng;
        String[] big = componentDiskIdArr;
        if (thisDiskLeng > componendDiskLeng)
        {
            big = thisDiskIdArr;
            shortLength = componendDiskLeng;
        }

        // Every segment before the shorter ID's last one is compared as text, not as a number. So
        // "0.10.1" sorts before "0.9.1" because "10" is less than "9".
        for (int i = 0; i < shortLength - 1; i++)
        {
            String thisDisk = thisDiskIdArr[i];
            String componentDisk = componentDiskIdArr[i];
            if (!thisDisk.equals(componentDisk))
            {
                return thisDisk.compareTo(componentDisk);
            }
        }
        // With equal segment counts and matching leading segments, the full ID strings decide.
        if (thisDiskIdArr.length == componentDiskIdArr.length)
        {
            return this.diskId.compareTo(diskLocation.diskId);
        }
        else
        {
            // Different lengths: the shorter ID's last segment is compared as text, and when it
            // matches the longer ID sorts after. Example: "0.1" against "0.1.5" gives -1.
            int lastCmpRet = thisDiskIdArr[shortLength - 1].compareTo(componentDiskIdArr[shortLength - 1]);
            if (0 != lastCmpRet)
            {
                return lastCmpRet;
            }
            // big points at the longer array, so the result is 1 when this ID has more segments.
            return big == thisDiskIdArr ? 1 : -1;
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the location string when present, else the ID, as equals does.
        if (diskLocation != null)
        {
            return prime * result + diskLocation.hashCode();
        }
        result = prime * result + ((diskId == null) ? 0 : diskId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DiskLocation other = (DiskLocation) obj;
        // When either side has a location string, only that string decides; IDs are ignored.
        if (this.diskLocation != null || other.diskLocation != null)
        {
            return this.diskLocation != null && this.diskLocation.equals(other.diskLocation);
        }
        // With no location string on either side, the IDs decide, and two null IDs count as equal.
        return this.diskId == null ? other.diskId == null : this.diskId.equals(other.diskId);
    }
}
